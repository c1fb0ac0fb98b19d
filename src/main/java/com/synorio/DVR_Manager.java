package com.synorio;

import android.util.AtomicFile;
import android.util.Log;

import com.evviza.viewtron.Activity_Viewtron;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * Keeps the device list in memory and mirrors it to the private file "dvrinfo.dat". Every change
 * rewrites the whole file.
 */
public class DVR_Manager
{
	public static class DVRItem
	{
		public String		m_strName  = "";
		public String		m_strIP    = "";
		public int			m_iPort    = 0;
		public String		m_strID    = "";
		public String		m_strPW    = "";
	};
	
	public static Vector<DVRItem> m_vecDVR = new Vector<DVRItem>();
	
	/**
	 * Reads the layout written by Save: a 4-byte big-endian count, then per item the fields name,
	 * IP, port, ID and PW. Each string field has a one-byte length prefix, read unsigned (0-255).
	 */
	public static void Initialize()
	{
		byte[] buffer = new byte[256];
		
		ByteBuffer bb = ByteBuffer.allocate(8);

		try(FileInputStream fi = new AtomicFile(Activity_Viewtron.m_MainAC.getFileStreamPath("dvrinfo.dat")).openRead())
		{
		    int nTotal = 0;
		    
		    fi.read(buffer, 0, 4);

		    ((Buffer) bb).clear();
		    bb.put(buffer, 0, 4);
			((Buffer) bb).rewind();
			nTotal = bb.getInt();
			
		    // The list is cleared only after the count is read, so a missing file leaves the
		    // current list untouched. Items read before a later failure are kept.
		    m_vecDVR.clear();
			
			for(int i=0; i<nTotal; i++)
			{
				int nLen;
				DVRItem stItem = new DVRItem();

				fi.read(buffer, 0, 1);
			    nLen = buffer[0] & 0xFF;
			    fi.read(buffer, 0, nLen);
			    // Only the name is UTF-16LE. The other strings use the platform default charset.
			    stItem.m_strName = new String(buffer, 0, nLen, "UTF-16LE");
			    
				fi.read(buffer, 0, 1);
			    nLen = buffer[0] & 0xFF;
			    fi.read(buffer, 0, nLen);
			    stItem.m_strIP = new String(buffer, 0, nLen);
			    
			    fi.read(buffer, 0, 4);
			    ((Buffer) bb).clear();
			    bb.put(buffer, 0, 4);
				((Buffer) bb).rewind();
				stItem.m_iPort = bb.getInt();
								
				fi.read(buffer, 0, 1);
			    nLen = buffer[0] & 0xFF;
			    fi.read(buffer, 0, nLen);
			    stItem.m_strID = new String(buffer, 0, nLen);
				
				fi.read(buffer, 0, 1);
			    nLen = buffer[0] & 0xFF;
			    fi.read(buffer, 0, nLen);
			    stItem.m_strPW = new String(buffer, 0, nLen);
			    
			    m_vecDVR.add(stItem);
			}
		}
		catch(Exception ex)
		{
			Log.d("DVR_Manager", ex.getMessage());
		}
	}
	
	public static int GetSize()
	{
		return m_vecDVR.size();
	}

	/**
	 * Initialize must run first, or the list is empty.
	 */
	public static DVRItem GetDVR(int nIndex)
	{
		return m_vecDVR.elementAt(nIndex);
	}
	
	public static void AddDVR(DVRItem stItem)
	{
		m_vecDVR.add(stItem);
		Save();
	}
	
	public static void DeleteDVR(int nIndex)
	{
		m_vecDVR.removeElementAt(nIndex);
		Save();
	}

	/**
	 * DVRItem does not override equals, so this removes the same object by identity.
	 */
	public static void DeleteDVR(DVRItem stItem)
	{
		m_vecDVR.remove(stItem);
		Save();
	}
	
	/**
	 * Copies the fields into the existing object instead of replacing it, so references held
	 * elsewhere stay matched by GetDVRIndex. The remove and insert at nIndex keep its position.
	 */
	public static void ModifyDVR(DVRItem stItem, int nIndex)
	{
		DVRItem si = m_vecDVR.elementAt(nIndex);
		
		si.m_iPort = stItem.m_iPort;
		si.m_strName = stItem.m_strName;
		si.m_strID = stItem.m_strID;
		si.m_strIP = stItem.m_strIP;
		si.m_strPW = stItem.m_strPW;
		
		m_vecDVR.removeElementAt(nIndex);
		m_vecDVR.add(nIndex, si);
		
		Save();
	}
	
	/**
	 * Compares by reference, not by field values. Returns -1 when the object is not in the list.
	 */
	public static int GetDVRIndex(DVRItem stItem)
	{
		for(int i=0; i<m_vecDVR.size(); i++)
		{
			DVRItem si = m_vecDVR.elementAt(i);
			if(si == stItem)
				return i;
		}
		
		return -1;
	}
	
	public static void Save()
	{
	    ByteBuffer bb = ByteBuffer.allocate(8);
	    byte[] buffer = new byte[40];
	    // The new file replaces the old one only once it is written whole; a failed save keeps the
	    // old file.
	    AtomicFile af = new AtomicFile(Activity_Viewtron.m_MainAC.getFileStreamPath("dvrinfo.dat"));
	    FileOutputStream fo = null;
	    
		try
		{
			// 장치 정보를 모두 저장한다.
			fo = af.startWrite();

			// 저장 총수를 저장한다.
			bb.putInt(m_vecDVR.size());
		    ((Buffer) bb).rewind();
		    bb.get(buffer, 0, 4);
		    fo.write(buffer, 0, 4);
		    ((Buffer) bb).clear();
		    
			for(int i=0; i<m_vecDVR.size(); i++)
			{
				DVRItem stItem = m_vecDVR.elementAt(i);
			    byte[] buffer2;
			    
				// == 장치명 저장
				buffer2 = stItem.m_strName.getBytes("UTF-16LE");
				// The length counts bytes, not characters. For example, a 4-character name is 8
				// bytes in UTF-16LE, so its length byte is 8. A field longer than its length byte
				// can tell is cut: a name to 127 characters, the others to 255 bytes.
				buffer[0] = (byte)Math.min(buffer2.length, 254);
				fo.write(buffer, 0, 1);
				fo.write(buffer2, 0, buffer[0] & 0xFF);
				// == IP 주소 명 저장
				buffer2 = stItem.m_strIP.getBytes();
				buffer[0] = (byte)Math.min(buffer2.length, 255);
				fo.write(buffer, 0, 1);
				fo.write(buffer2, 0, buffer[0] & 0xFF);
				// == 포트 번호 저장
				((Buffer) bb).clear();
				bb.putInt(stItem.m_iPort);
			    ((Buffer) bb).rewind();
			    bb.get(buffer, 0, 4);
			    fo.write(buffer, 0, 4);
			    // == ID 저장
			    buffer2 = stItem.m_strID.getBytes();
				buffer[0] = (byte)Math.min(buffer2.length, 255);
				fo.write(buffer, 0, 1);
				fo.write(buffer2, 0, buffer[0] & 0xFF);
				// == 패스워드 저장
				buffer2 = stItem.m_strPW.getBytes();
				buffer[0] = (byte)Math.min(buffer2.length, 255);
				fo.write(buffer, 0, 1);
				fo.write(buffer2, 0, buffer[0] & 0xFF);
				
				fo.flush();
			}

			af.finishWrite(fo);
		}
		catch(Exception ex)
		{
			af.failWrite(fo);
			Log.d("DVR_Manager", ex.getMessage());
		}
	}
}
