/*
 * Runs one DVR session over TCP. Connect opens the socket and starts a reader thread, which sends
 * the LGN login line and then loops reading 8-byte little-endian tag and length headers. BIN
 * frames go to OnRecvBIN, and INF, ACK and NAK text answers go to OnRecvAnswer. Requests leave
 * through the synchronized Send as single CRLF-terminated lines; an SRL query blocks its caller in
 * RequestRecord until the reader thread posts the answer under m_WaitLock. EndSession closes the
 * socket once and wakes any waiter before the disconnect event is raised.
 */
package com.synorio;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.EventObject;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Network client for one DVR session (live or playback). Requests go out as text lines, the DVR
 * answers with tagged packets that the socket's own thread reads; events reach the listener on
 * that thread. See ../shared/dvr-protocol.md.
 */
public class JASocket implements Runnable
{
	/**
	 * The reader thread calls these, and so does EndSession on whichever thread ends the session;
	 * a slow callback on the reader thread delays the reading of the next packet.
	 */
	public static interface JASocketListener
	{
		public abstract void OnNetEventOccurred(MyEvent evt);
		public abstract void OnDisconnect(JASocket socket);
		public abstract void OnRecvNAK(JASocket socket, byte[] pData);
	}

	/**
	 * The event id is chosen by session kind (live or VOD). Only disconnect events set the error
	 * code; every other event passes 0. The play status is the one held when the event was raised.
	 */
	public static class MyEvent extends EventObject
	{
		private int m_iEventID;
		private int m_iErrorMessage;
		private int m_iPlayStatus;

		public MyEvent(JASocket source, int iEventID, int iErrorMessage, int iPlayStatus)
		{
			super(source);
			m_iEventID = iEventID;
			m_iErrorMessage = iErrorMessage;
			m_iPlayStatus = iPlayStatus;
		}

		public int GetEventID() { return m_iEventID; }
		public int GetErrorMessage() { return m_iErrorMessage; }
		public int GetPlayStatus() { return m_iPlayStatus; }
	}

	/**
	 * Milliseconds Connect waits for the TCP handshake before it reports host-not-found.
	 */
	private static final int DF_CONNECT_TIMEOUT = 3000;
	/**
	 * Milliseconds RequestRecord waits for an SRL answer before it gives up with null.
	 */
	private static final int DF_ANSWER_TIMEOUT = 5000;
	/**
	 * Bytes of fixed header after the 8-byte tag and length: 4 (type) + 8 (seconds) + 10 ints × 4
	 * = 52, matching the reads in OnRecvBIN.
	 */
	private static final int DF_BIN_HEADER_SIZE = 52;

	private JASocketListener m_Listener;
	private Socket m_Socket = null;
	private DataInputStream m_Input = null;
	private OutputStream m_Output = null;
	private boolean m_bVOD = false;
	/**
	 * True until the first answer arrives; that answer decides the login, and every later packet
	 * is handled as a normal reply.
	 */
	private boolean m_bLogin = true;
	/**
	 * Set only by EndSession. The read loop and RequestRecord's wait stop on it, and Close uses it
	 * to skip a second BYE.
	 */
	private boolean m_bClosed = false;
	private String m_strID;
	private String m_strPW;
	private Global.VMSystemInfo m_SystemInfo = new Global.VMSystemInfo();

	// live
	private int m_iVideoStreamMask = 0;
	private int m_iStreamType = Global.STREAMTYPE_NETWORK;
	/**
	 * Lets LIVE_RequestVideo resend PLY with the new mask and stream only while live video is
	 * running.
	 */
	private boolean m_bPlaying = false;

	// playback
	private int m_iSelectChannel = 0;
	private int m_iPlayStatus = Global.PC_Pause;
	/**
	 * VOD_PlayForward and VOD_PlayBackward compare against this, so a repeated press becomes the
	 * fast variant.
	 */
	private int m_iLastPlayCommand = Global.PC_Pause;
	private Global.Handler_Minute m_First = null;
	private Global.Handler_Minute m_Last = null;
	private Global.Handler_Minute m_GotoPosition = null;
	/**
	 * SendPlay adds one entry per PLY, and each PLY answer removes the oldest one, so
	 * VOD_GetWaitPlayStatus can tell whether a command is still outstanding.
	 */
	private Vector<Global.WaitMessage> m_vecWaitPlay = new Vector<Global.WaitMessage>();
	private Vector<Global.Handler_Date> m_vecDates = new Vector<Global.Handler_Date>();
	private Vector<Global.Handler_Hour> m_vecHours = new Vector<Global.Handler_Hour>();
	private Vector<Global.Handler_Minute> m_vecMinutes = new Vector<Global.Handler_Minute>();

	// the one SRL request waiting for its answer, and the answer (INF or NAK payload)
	private final Object m_WaitLock = new Object();
	/**
	 * True only while RequestRecord waits; an answer that arrives at any other time is dropped.
	 */
	private boolean m_bWaitSRL = false;
	/**
	 * Compared with PACKET_INF to tell a result from a NAK.
	 */
	private int m_iAnswerTag = 0;
	private byte[] m_abyAnswer = null;

	public JASocket(JASocketListener listener)
	{
		m_Listener = listener;
	}

	/**
	 * Opens the connection, then logs in on the socket's own thread. When the host can't be
	 * reached the disconnect event comes with NETWORK_HOSTNOTFOUND and the result is false.
	 */
	public boolean Connect(String strIP, int iPort, String strID, String strPW, String strType)
	{
		// Any type other than exactly "VOD", null included, makes a live session.
		m_bVOD = "VOD".equals(strType);
		m_strID = strID;
		m_strPW = strPW;
		try
		{
			m_Socket = new Socket();
			m_Socket.connect(new InetSocketAddress(strIP, iPort), DF_CONNECT_TIMEOUT);
			m_Socket.setTcpNoDelay(true);
			m_Input = new DataInputStream(m_Socket.getInputStream());
			m_Output = m_Socket.getOutputStream();
		}
		catch(Exception e)
		{
			// Reports the failure through the same disconnect event the reader thread would raise;
			// m_Socket may exist unconnected here, and EndSession closes it.
			EndSession(Global.NETWORK_HOSTNOTFOUND);
			return false;
		}
		// Login runs on the new thread, so true only means TCP is up; the login outcome arrives
		// later as an event.
		new Thread(this, "JASocket").start();
		return true;
	}

	public void run()
	{
		try
		{
			// The login line is the first thing sent on the connection; its answer is handled in
			// OnRecvAnswer while m_bLogin is true.
			Send("LGN", "type", m_bVOD ? "PLAY" : "LIVE", "id", m_strID, "pw", m_strPW);
			byte[] abyHeader = new byte[8];
			while(!m_bClosed)
			{
				// Blocks until all 8 bytes arrive and throws at end of stream, which lands in the
				// catch below.
				m_Input.readFully(abyHeader);
				ByteBuffer bb = ByteBuffer.wrap(abyHeader).order(ByteOrder.LITTLE_ENDIAN);
				int iTag = bb.getInt();
				int iLength = bb.getInt();
				if(iTag == Global.PACKET_BIN)
				{
					// OnRecvBIN consumes exactly iLength bytes (52 header plus data), so the next
					// header lines up.
					OnRecvBIN(iLength);
					continue;
				}
				// Each non-BIN payload is read in full even when its tag is ignored, keeping the
				// stream aligned on packet boundaries.
				byte[] abyPayload = new byte[iLength];
				m_Input.readFully(abyPayload);
				if(iTag == Global.PACKET_BYE)
				{
					// The listener gets OnDisconnect before EndSession's disconnect event; the
					// loop then exits because m_bClosed is set.
					m_Listener.OnDisconnect(this);
					EndSession(Global.NETWORK_OK);
				}
				else if(iTag == Global.PACKET_INF || iTag == Global.PACKET_ACK || iTag == Global.PACKET_NAK)
				{
					OnRecvAnswer(iTag, abyPayload);
				}
			}
		}
		catch(Exception e)
		{
			// Catches socket errors, including the one readFully throws after EndSession closes
			// the socket; once a session has ended, EndSession returns early and raises no second
			// event.
			EndSession(Global.NETWORK_UNKNOWNERROR);
		}
	}

	/**
	 * Every frame overwrites the single shared Global.m_VideoStreamInfo, so a listener must use
	 * the data before the next BIN packet is read.
	 */
	private void OnRecvBIN(int iLength) throws IOException
	{
		Global.VMVideoStreamInfo info = Global.m_VideoStreamInfo;
		byte[] abyHeader = new byte[DF_BIN_HEADER_SIZE];
		m_Input.readFully(abyHeader);
		ByteBuffer bb = ByteBuffer.wrap(abyHeader).order(ByteOrder.LITTLE_ENDIAN);
		int iPacketType = bb.getInt();
		// The seconds field is 64-bit, which makes the header 52 bytes rather than 48.
		info.iSec = bb.getLong();
		info.iUSec = bb.getInt();
		info.iReason = bb.getInt();
		info.iResol = bb.getInt();
		info.iQuality = bb.getInt();
		info.iChannel = bb.getInt();
		info.iFPS = bb.getInt();
		info.iGOPID = bb.getInt();
		info.bCodecFrameInclude = bb.getInt();
		info.bIsPal = bb.getInt();
		info.CodecFormat = bb.getInt();
		// Example: a packet length of 1052 leaves 1000 bytes of frame data.
		info.iDataSize = iLength - DF_BIN_HEADER_SIZE;
		// Width depends only on the resolution index; height also uses bIsPal as its first index,
		// so both values must be valid indices into these tables.
		info.iWidth = Global.RESOL2WIDTH[info.iResol];
		info.iHeight = Global.RESOL2HEIGHT[info.bIsPal][info.iResol];
		m_Input.readFully(info.byteData, 0, info.iDataSize);
		// Frames of other types are still read and stored but raise no event.
		if(iPacketType == Global.VM_PACKET_TYPE_VIDEO)
		{
			m_Listener.OnNetEventOccurred(new MyEvent(this, m_bVOD ? 43 : 3, 0, m_iPlayStatus));
		}
	}

	/**
	 * Dispatches by state and prefix. The first answer is the login reply; later INF or
	 * SRL-prefixed replies go to a waiting RequestRecord; PLY replies in VOD update playback; any
	 * remaining NAK goes to the listener.
	 */
	private void OnRecvAnswer(int iTag, byte[] abyPayload) throws Exception
	{
		String strText = new String(abyPayload, "UTF-8");
		if(m_bLogin)
		{
			// Any non-INF reply to login ends the session: a NAK starting with "LGN" is an
			// authentication failure, and anything else is an unknown error.
			if(iTag != Global.PACKET_INF)
			{
				EndSession(iTag == Global.PACKET_NAK && strText.startsWith("LGN") ? Global.NETWORK_AUTHENTICATION : Global.NETWORK_UNKNOWNERROR);
				return;
			}
			m_bLogin = false;
			// The payload is XML whose root element carries the session, timezone and camera
			// attributes; malformed XML throws, and run turns that into an unknown-error
			// disconnect.
			ParseSystem(Parse(abyPayload));
			m_Listener.OnNetEventOccurred(new MyEvent(this, m_bVOD ? 41 : 1, 0, m_iPlayStatus));
			return;
		}
		// After login, INF answers only come from SRL, and an SRL NAK must also wake the waiter.
		// Both are handled here and never reach OnRecvNAK; with nobody waiting they are dropped.
		if(iTag == Global.PACKET_INF || strText.startsWith("SRL"))
		{
			synchronized(m_WaitLock)
			{
				if(m_bWaitSRL)
				{
					m_iAnswerTag = iTag;
					m_abyAnswer = abyPayload;
					m_WaitLock.notifyAll();
				}
			}
			return;
		}
		// Each PLY answer, ACK or NAK, settles the oldest outstanding command, except the "PLY
		// end" notice, which answers no request.
		if(strText.startsWith("PLY") && m_bVOD && !strText.equals("PLY end"))
		{
			if(!m_vecWaitPlay.isEmpty())
				m_vecWaitPlay.remove(0);
			if(iTag == Global.PACKET_ACK)
			{
				// The ACK text is "PLY " followed by the status; for example, "PLY 3" gives 3,
				// since substring(4) skips the prefix and the space.
				m_iPlayStatus = Integer.parseInt(strText.substring(4).trim());
				m_Listener.OnNetEventOccurred(new MyEvent(this, 47, 0, m_iPlayStatus));
				return;
			}
		}
		if(iTag == Global.PACKET_NAK)
		{
			// Playback ran off the end, so the last command also resets to pause and the next
			// forward press starts normal play rather than fast play.
			if(strText.equals("PLY end"))
			{
				m_iPlayStatus = Global.PC_Pause;
				m_iLastPlayCommand = Global.PC_Pause;
			}
			m_Listener.OnRecvNAK(this, abyPayload);
		}
	}

	private static Element Parse(byte[] abyXML) throws Exception
	{
		// A new parser is built for each call; malformed XML throws, and callers turn that into
		// null or an ended session.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(abyXML)).getDocumentElement();
	}

	private void ParseSystem(Element system)
	{
		// The session id goes into the process-wide Global, not into this socket.
		Global.m_strSessionID = system.getAttribute("session");
		m_SystemInfo.strTimezone = system.getAttribute("timezone");
		m_SystemInfo.bIsNTSC = "1".equals(system.getAttribute("ntsc"));
		NodeList cameras = system.getElementsByTagName("camera");
		// Cameras beyond Global.MAX_CAMERA_COUNT are ignored, so aCameraInfo needs at least that
		// many entries.
		m_SystemInfo.iCameraCount = Math.min(cameras.getLength(), Global.MAX_CAMERA_COUNT);
		for(int i = 0; i < m_SystemInfo.iCameraCount; i++)
		{
			Element camera = (Element)cameras.item(i);
			m_SystemInfo.aCameraInfo[i].iCamera = i;
			m_SystemInfo.aCameraInfo[i].strTitle = camera.getAttribute("title");
			// A flag is true only for the exact text "1"; a missing attribute gives false.
			m_SystemInfo.aCameraInfo[i].bPTZEnable = "1".equals(camera.getAttribute("ptz"));
		}
	}

	/**
	 * Ends the session once: closes the connection and reports the disconnect event with the
	 * first error that ended it (0 when none).
	 */
	private void EndSession(int iError)
	{
		// The check-and-set under this lock lets only the first caller through, whether it is
		// Connect, Close or the reader thread.
		synchronized(this)
		{
			if(m_bClosed)
				return;
			m_bClosed = true;
		}
		try
		{
			if(m_Socket != null)
				m_Socket.close();
		}
		catch(IOException e)
		{
		}
		// Wakes a RequestRecord caller, which then sees m_bClosed and returns null instead of
		// waiting out the timeout.
		synchronized(m_WaitLock)
		{
			m_WaitLock.notifyAll();
		}
		// Sent after the socket is closed, so a listener never sees a live connection after this
		// event.
		m_Listener.OnNetEventOccurred(new MyEvent(this, m_bVOD ? 42 : 2, iError, m_iPlayStatus));
	}

	/**
	 * BYE goes out before the close; the close unblocks the reader thread, and its exception then
	 * raises no second event.
	 */
	public void Close()
	{
		if(m_bClosed)
			return;
		Send("BYE");
		EndSession(Global.NETWORK_OK);
	}

	/**
	 * Sends "MODE key=value&..." as one line; values are URL-encoded.
	 */
	private synchronized boolean Send(String strMode, Object... aoKeyValue)
	{
		// Synchronized, so the login line from the reader thread and lines from callers never
		// interleave.
		try
		{
			StringBuilder sb = new StringBuilder(strMode);
			// Arguments come as key, value pairs, and an odd trailing key is dropped. For example,
			// ("PLY", "mask", 31, "stream", 0) writes "PLY mask=31&stream=0\r\n".
			for(int i = 0; i + 1 < aoKeyValue.length; i += 2)
			{
				// Only values are URL-encoded; keys are written as given.
				sb.append(i == 0 ? ' ' : '&').append(aoKeyValue[i]).append('=')
					.append(URLEncoder.encode(String.valueOf(aoKeyValue[i + 1]), "UTF-8"));
			}
			sb.append("\r\n");
			m_Output.write(sb.toString().getBytes("UTF-8"));
			m_Output.flush();
			return true;
		}
		catch(Exception e)
		{
			// A write failure shows only in the false result; the session is not ended here.
			return false;
		}
	}

	public Global.VMSystemInfo GetSystemInfo()
	{
		return m_SystemInfo;
	}

	public Global.VMVideoStreamInfo GetVideoStreamInfo()
	{
		return Global.m_VideoStreamInfo;
	}

	////////////////////////////////////////////////////
	// Live
	////////////////////////////////////////////////////

	public void LIVE_RequestVideo(int iMask, int iStreamType)
	{
		m_iVideoStreamMask = iMask;
		m_iStreamType = iStreamType;
		// While stopped, the new mask and stream are only stored and are sent by the next
		// LIVE_RequestPlay.
		if(m_bPlaying)
			LIVE_RequestPlay();
	}

	public void LIVE_RequestPlay()
	{
		m_bPlaying = true;
		// Resending PLY while already playing is how a new mask or stream takes effect.
		Send("PLY", "mask", m_iVideoStreamMask, "stream", m_iStreamType);
	}

	public void LIVE_RequestStop()
	{
		m_bPlaying = false;
		Send("STP");
	}

	public int LIVE_GetStreamType()
	{
		return m_iStreamType;
	}

	public int LIVE_GetVideoStreamMask()
	{
		return m_iVideoStreamMask;
	}

	public void LIVE_SendPTZControl(int iChannel, int iAction, int iSpeed, int iPresetID)
	{
		Send("CGI", "action", iAction, "ch", iChannel, "speed", iSpeed, "preset", iPresetID);
	}

	////////////////////////////////////////////////////
	// Playback
	////////////////////////////////////////////////////

	public void VOD_SetSelectChannel(int iChannel)
	{
		// Forgets the first and last records, so VOD_ExistData is false until VOD_GetFirst and
		// VOD_GetLast run again for this channel.
		m_iSelectChannel = iChannel;
		m_First = null;
		m_Last = null;
	}

	public int VOD_GetSelectChannel()
	{
		return m_iSelectChannel;
	}

	public int VOD_GetPlayStatus()
	{
		return m_iPlayStatus;
	}

	public boolean VOD_GetWaitPlayStatus(int iPlayStatus)
	{
		// Locking the vector blocks the reader thread's remove for the length of the loop.
		synchronized(m_vecWaitPlay)
		{
			for(Global.WaitMessage wait : m_vecWaitPlay)
			{
				if(wait.iWaitPlayStatus == iPlayStatus)
					return true;
			}
		}
		return false;
	}

	/**
	 * Sends one SRL request and waits for its INF; null on NAK or when no answer comes in time.
	 */
	private NodeList RequestRecord(Object... aoKeyValue)
	{
		// The whole request holds m_WaitLock, so only one SRL query is outstanding at a time; wait
		// releases the lock so the reader thread can post the answer.
		synchronized(m_WaitLock)
		{
			// Clearing the old answer before sending keeps a stale payload from being taken as
			// this request's reply.
			m_bWaitSRL = true;
			m_abyAnswer = null;
			try
			{
				if(!Send("SRL", aoKeyValue))
					return null;
				// The loop also covers spurious wakeups; each wait is at least 1 ms because
				// wait(0) would wait without limit.
				long lEnd = System.currentTimeMillis() + DF_ANSWER_TIMEOUT;
				while(m_abyAnswer == null && !m_bClosed && System.currentTimeMillis() < lEnd)
					m_WaitLock.wait(Math.max(1, lEnd - System.currentTimeMillis()));
				if(m_abyAnswer == null || m_iAnswerTag != Global.PACKET_INF)
					return null;
				return Parse(m_abyAnswer).getElementsByTagName("item");
			}
			catch(Exception e)
			{
				return null;
			}
			finally
			{
				// Reset on every outcome, so a late answer is dropped rather than kept.
				m_bWaitSRL = false;
			}
		}
	}

	private static int IntAttribute(Element item, String strName)
	{
		String strValue = item.getAttribute(strName);
		// A missing attribute reads as 0; a non-numeric one throws NumberFormatException.
		return strValue.length() == 0 ? 0 : Integer.parseInt(strValue);
	}

	private static Global.Handler_Minute MinuteOf(Element item)
	{
		// The "0" prefix turns a missing mask into 0 without a separate check: "0" + "31" parses
		// as 31.
		return new Global.Handler_Minute(IntAttribute(item, "section"), item.getAttribute("date"),
				IntAttribute(item, "hour"), IntAttribute(item, "minute"), Long.parseLong("0" + item.getAttribute("mask")),
				IntAttribute(item, "dst"), IntAttribute(item, "rid"), IntAttribute(item, "fid"), IntAttribute(item, "iid"));
	}

	public void VOD_GetFirst()
	{
		NodeList items = RequestRecord("what", "FIRST", "ch", m_iSelectChannel);
		// Only the first item is used; a failed or empty answer clears the record.
		m_First = (items == null || items.getLength() == 0) ? null : MinuteOf((Element)items.item(0));
	}

	public void VOD_GetLast()
	{
		NodeList items = RequestRecord("what", "LAST", "ch", m_iSelectChannel);
		m_Last = (items == null || items.getLength() == 0) ? null : MinuteOf((Element)items.item(0));
	}

	public boolean VOD_ExistData()
	{
		return m_First != null && m_Last != null;
	}

	/**
	 * The command and its wait entry are recorded before the line is sent, so the answer cannot
	 * arrive before its entry exists.
	 */
	private void SendPlay(int iCommand, Object... aoPlace)
	{
		m_iLastPlayCommand = iCommand;
		m_vecWaitPlay.add(new Global.WaitMessage(iCommand));
		// ch and cmd come first and the place pairs follow; a bare PC_Next sends only "PLY
		// ch=..&cmd=..".
		Object[] aoKeyValue = new Object[4 + aoPlace.length];
		aoKeyValue[0] = "ch";
		aoKeyValue[1] = m_iSelectChannel;
		aoKeyValue[2] = "cmd";
		aoKeyValue[3] = iCommand;
		System.arraycopy(aoPlace, 0, aoKeyValue, 4, aoPlace.length);
		Send("PLY", aoKeyValue);
	}

	public boolean VOD_GotoFirst()
	{
		if(m_First == null)
			return false;
		SendPlay(Global.PC_First);
		return true;
	}

	public boolean VOD_GotoLast()
	{
		if(m_Last == null)
			return false;
		SendPlay(Global.PC_Last);
		return true;
	}

	public void VOD_PlayForward()
	{
		// If the last command was forward play, this press sends fast forward; in any other state
		// it starts normal forward play.
		SendPlay(m_iLastPlayCommand == Global.PC_ForwardPlay ? Global.PC_FastForwardPlay : Global.PC_ForwardPlay);
	}

	public void VOD_PlayBackward()
	{
		SendPlay(m_iLastPlayCommand == Global.PC_BackwardPlay ? Global.PC_FastBackwardPlay : Global.PC_BackwardPlay);
	}

	public void VOD_PlayPause()
	{
		SendPlay(Global.PC_Pause);
	}

	public boolean VOD_RequestDatesInfo()
	{
		NodeList items = RequestRecord("what", "DATES", "ch", m_iSelectChannel);
		// Cleared even when the request fails, so callers then see zero entries, not old ones.
		m_vecDates.clear();
		if(items == null)
			return false;
		for(int i = 0; i < items.getLength(); i++)
		{
			Element item = (Element)items.item(i);
			m_vecDates.add(new Global.Handler_Date(item.getAttribute("date"), IntAttribute(item, "section"), IntAttribute(item, "mask")));
		}
		return true;
	}

	public boolean VOD_RequestHoursInfo(String strDate)
	{
		NodeList items = RequestRecord("what", "HOURS", "ch", m_iSelectChannel, "date", strDate);
		m_vecHours.clear();
		if(items == null)
			return false;
		for(int i = 0; i < items.getLength(); i++)
		{
			Element item = (Element)items.item(i);
			m_vecHours.add(new Global.Handler_Hour(item.getAttribute("date"), IntAttribute(item, "section"),
					IntAttribute(item, "hour"), IntAttribute(item, "mask"), IntAttribute(item, "dst")));
		}
		return true;
	}

	public boolean VOD_RequestMinutesInfo(String strDate, String strTime)
	{
		NodeList items = RequestRecord("what", "MINUTES", "ch", m_iSelectChannel, "date", strDate, "time", strTime);
		m_vecMinutes.clear();
		if(items == null)
			return false;
		for(int i = 0; i < items.getLength(); i++)
			m_vecMinutes.add(MinuteOf((Element)items.item(i)));
		return true;
	}

	public int VOD_GetDatesInfoCount() { return m_vecDates.size(); }
	public int VOD_GetHoursInfoCount() { return m_vecHours.size(); }
	public int VOD_GetMinutesInfoCount() { return m_vecMinutes.size(); }
	public Global.Handler_Date VOD_GetDatesInfo(int i) { return m_vecDates.elementAt(i); }
	public Global.Handler_Hour VOD_GetHoursInfo(int i) { return m_vecHours.elementAt(i); }
	public Global.Handler_Minute VOD_GetMinutesInfo(int i) { return m_vecMinutes.elementAt(i); }

	/**
	 * Only stores the place; nothing is sent until VOD_GotoNext.
	 */
	public void VOD_GotoPosition(Global.Handler_Minute position)
	{
		m_GotoPosition = position;
	}

	/**
	 * PC_Next from the place kept by VOD_GotoPosition, or from the current place when none is kept.
	 */
	public void VOD_GotoNext()
	{
		// The kept place is used once, because it is cleared before sending.
		Global.Handler_Minute position = m_GotoPosition;
		m_GotoPosition = null;
		// With a place kept, its hour and minute are sent as a time with zero seconds; for
		// example, 8 and 5 give "08:05:00".
		if(position == null)
			SendPlay(Global.PC_Next);
		else
			SendPlay(Global.PC_Next, "date", position.strDate,
					"time", String.format("%02d:%02d:00", position.iHour, position.iMinute), "section", position.iSection);
	}

	public void VOD_GotoNearPosition(String strDate, String strTime)
	{
		SendPlay(Global.PC_Next, "date", strDate, "time", strTime);
	}
}
