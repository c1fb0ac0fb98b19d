/*
 * Serves a line-based request protocol on a loopback socket, built from a settings object. The
 * constructor reads the cameras and the recordings, sorts the recordings by UTC start, and binds
 * the server socket. run() accepts connections and starts a Session thread for each one. Each
 * Session answers request lines in answer(), and a ticker thread it starts pushes a frame every
 * 1000/FPS ms, either live frames for the channels in the mask or the next frame of playback. The
 * two threads share the session state through the session's monitor and its volatile fields. Every
 * reply is an 8-byte little-endian header of tag and length followed by the payload, and encoded
 * GOPs are cached per channel and resolution.
 */
package dvr;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.VideoEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

/**
 * Stand-in for the DVR device (a plain replacement, not the device): speaks
 * ../shared/dvr-protocol.md on a loopback port. Its user, cameras and recordings come from its
 * settings file (dvr.properties beside this file); everything it answers is computed from those
 * and the request. Frames are real H.264, encoded with JCodec from a flat picture in the camera's
 * colour. It prints one line for each request it gets.
 *
 * Run: mvn -q test-compile org.codehaus.mojo:exec-maven-plugin:3.5.0:java
 *      -Dexec.classpathScope=test -Dexec.mainClass=dvr.DVRStandIn -Dexec.args=stubs/dvr/dvr.properties
 */
public class DVRStandIn implements Runnable
{
	static final int FPS = 5;
	static final int GOP = 10;
	static final int RESOL_CIF = 1, RESOL_D1 = 3;
	static final int PC_BACKWARD = 0, PC_FAST_BACKWARD = 1, PC_FAST_FORWARD = 2, PC_FORWARD = 3,
			PC_FIRST = 4, PC_PREVIOUS = 5, PC_PAUSE = 6, PC_NEXT = 7, PC_LAST = 8;
	static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");

	static class Camera
	{
		String title;
		boolean ptz;
		int rgb;
	}

	/** One recording: a channel's frames from a local start, FPS a second, in one section. */
	static class Recording
	{
		int channel, seconds, section;
		LocalDateTime start;
		long utcStart;

		int frames() { return seconds * FPS; }
		LocalDateTime local(int frame) { return start.plusNanos(frame * (1000000000L / FPS)); }
	}

	/** A recorded frame: the recording and the frame's index in it. */
	static class Place
	{
		final Recording recording;
		final int frame;
		Place(Recording recording, int frame) { this.recording = recording; this.frame = frame; }
	}

	/** The first frame of a channel's recordings, in recording order. */
	static Place first(List<Recording> list)
	{
		return new Place(list.get(0), 0);
	}

	/** The last frame of a channel's recordings, in recording order. */
	static Place last(List<Recording> list)
	{
		Recording r = list.get(list.size() - 1);
		return new Place(r, r.frames() - 1);
	}

	final Properties settings;
	final ZoneId zone;
	final boolean ntsc;
	final List<Camera> cameras = new ArrayList<>();
	final List<Recording> recordings = new ArrayList<>();
	/** Every request line received, in order. */
	public final List<String> received = Collections.synchronizedList(new ArrayList<>());
	private final ServerSocket server;
	private final Map<String, byte[][]> gops = new ConcurrentHashMap<>();

	public static Properties load(String file) throws IOException
	{
		Properties settings = new Properties();
		try(FileReader reader = new FileReader(file))
		{
			settings.load(reader);
		}
		return settings;
	}

	/** Listens on 127.0.0.1 at the given port: the settings' port when negative, a free one when 0. */
	public DVRStandIn(Properties settings, int port) throws IOException
	{
		this.settings = settings;
		zone = ZoneId.of(settings.getProperty("timezone"));
		ntsc = "1".equals(settings.getProperty("ntsc"));
		for(int i = 1; settings.containsKey("camera." + i); i++)
		{
			String[] f = settings.getProperty("camera." + i).split(",");
			Camera camera = new Camera();
			camera.title = f[0].trim();
			camera.ptz = "ptz".equals(f[1].trim());
			camera.rgb = Integer.parseInt(f[2].trim(), 16);
			cameras.add(camera);
		}
		for(int i = 1; settings.containsKey("record." + i); i++)
		{
			String[] f = settings.getProperty("record." + i).split(",");
			Recording r = new Recording();
			r.channel = Integer.parseInt(f[0].trim()) - 1;
			r.start = LocalDateTime.parse(f[1].trim().replace(' ', 'T'));
			r.seconds = Integer.parseInt(f[2].trim());
			r.section = Integer.parseInt(f[3].trim());
			ZonedDateTime at = ZonedDateTime.ofLocal(r.start, zone, null);
			r.utcStart = (r.section > 0 ? at.withLaterOffsetAtOverlap() : at).toEpochSecond();
			recordings.add(r);
		}
		recordings.sort((a, b) -> Long.compare(a.utcStart, b.utcStart));
		server = new ServerSocket(port < 0 ? Integer.parseInt(settings.getProperty("port")) : port, 50,
				InetAddress.getLoopbackAddress());
	}

	public int port()
	{
		return server.getLocalPort();
	}

	public DVRStandIn start()
	{
		Thread t = new Thread(this, "dvr");
		t.setDaemon(true);
		t.start();
		return this;
	}

	public void close() throws IOException
	{
		server.close();
	}

	public void run()
	{
		try
		{
			while(true)
			{
				Session session = new Session(server.accept());
				session.setDaemon(true);
				session.start();
			}
		}
		catch(IOException e)
		{
			// closed
		}
	}

	public static void main(String[] args) throws Exception
	{
		Properties settings = load(args.length > 0 ? args[0] : "stubs/dvr/dvr.properties");
		DVRStandIn dvr = new DVRStandIn(settings, -1);
		System.out.println("DVR stand-in: add the site host 127.0.0.1, port " + dvr.port() + ", id "
				+ settings.getProperty("id") + ", password " + settings.getProperty("password"));
		dvr.run();
	}

	/** One GOP of a camera's flat picture at a resolution: a key frame, then P frames. */
	byte[][] gop(int channel, int resol)
	{
		return gops.computeIfAbsent(channel + "/" + resol, k -> {
			int width = resol == RESOL_D1 ? 704 : 352;
			int height = (resol == RESOL_D1 ? 480 : 240) * (ntsc ? 1 : 6) / (ntsc ? 1 : 5);
			int rgb = cameras.get(channel).rgb;
			int r = rgb >> 16 & 255, g = rgb >> 8 & 255, b = rgb & 255;
			Picture picture = Picture.create(width, height, ColorSpace.YUV420J);
			// BT.601 studio range, as the decoder reads a stream that names no range
			int[] yuv = { 16 + (66 * r + 129 * g + 25 * b + 128 >> 8), 128 + (-38 * r - 74 * g + 112 * b + 128 >> 8),
					128 + (112 * r - 94 * g - 18 * b + 128 >> 8) };
			for(int p = 0; p < 3; p++)
				java.util.Arrays.fill(picture.getPlaneData(p), (byte)(yuv[p] - 128));
			H264Encoder encoder = H264Encoder.createH264Encoder();
			encoder.setKeyInterval(GOP);
			byte[][] frames = new byte[GOP][];
			for(int i = 0; i < GOP; i++)
			{
				VideoEncoder.EncodedFrame frame = encoder.encodeFrame(picture, ByteBuffer.allocate(encoder.estimateBufferSize(picture)));
				ByteBuffer data = frame.getData();
				frames[i] = new byte[data.remaining()];
				data.get(frames[i]);
			}
			return frames;
		});
	}

	String item(Place place, int mask)
	{
		LocalDateTime t = place.recording.local(place.frame);
		return String.format("<item date=\"%s\" hour=\"%d\" minute=\"%d\" sec=\"%d\" section=\"%d\" rid=\"%d\" fid=\"%d\" iid=\"0\" dst=\"%d\" mask=\"%d\"/>",
				t.format(DATE), t.getHour(), t.getMinute(), t.getSecond(), place.recording.section,
				recordings.indexOf(place.recording), place.frame, place.recording.section > 0 ? 1 : 0, mask);
	}

	class Session extends Thread
	{
		private final Socket socket;
		private final OutputStream out;
		private boolean login = false;
		private boolean live = true;
		// live
		private volatile int mask = 0, stream = 0;
		private volatile boolean playing = false;
		private final int[] gopIndex = new int[16];
		// playback
		private Place place = null;
		private volatile int mode = PC_PAUSE;
		private int playGop = 0;

		Session(Socket socket) throws IOException
		{
			this.socket = socket;
			out = socket.getOutputStream();
		}

		public void run()
		{
			Thread ticker = new Thread(this::tick, "dvr-frames");
			ticker.setDaemon(true);
			ticker.start();
			try(BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)))
			{
				String line;
				while((line = in.readLine()) != null)
				{
					received.add(line);
					System.out.println("DVR " + port() + " <- " + line);
					if(!answer(line))
						break;
				}
			}
			catch(IOException e)
			{
				// the app went away
			}
			finally
			{
				try { socket.close(); } catch(IOException e) { }
			}
		}

		synchronized void send(String tag, byte[] payload) throws IOException
		{
			ByteBuffer header = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
			header.put(tag.getBytes(StandardCharsets.US_ASCII)).put((byte)0).putInt(payload.length);
			out.write(header.array());
			out.write(payload);
			out.flush();
		}

		void send(String tag, String text) throws IOException
		{
			send(tag, text.getBytes(StandardCharsets.UTF_8));
		}

		void frame(int ch, int resol, int gopId, byte[] data, long utcMillis) throws IOException
		{
			ByteBuffer bin = ByteBuffer.allocate(52 + data.length).order(ByteOrder.LITTLE_ENDIAN);
			bin.putInt(0).putLong(Math.floorDiv(utcMillis, 1000)).putInt((int)Math.floorMod(utcMillis, 1000) * 1000)
				.putInt(1).putInt(resol).putInt(0).putInt(ch).putInt(FPS).putInt(gopId).putInt(1)
				.putInt(ntsc ? 0 : 1).putInt(2).put(data);
			send("BIN", bin.array());
		}

		void frame(Place p, int gopId) throws IOException
		{
			long millis = p.recording.utcStart * 1000 + p.frame * 1000L / FPS;
			frame(p.recording.channel, RESOL_CIF, gopId, gop(p.recording.channel, RESOL_CIF)[gopId], millis);
		}

		/** Sends the frames: live ones for the kept mask and stream, or the playback mode's. */
		void tick()
		{
			try
			{
				while(!socket.isClosed())
				{
					Thread.sleep(1000 / FPS);
					if(live && playing)
					{
						int resol = stream == 1 ? RESOL_D1 : RESOL_CIF;
						for(int ch = 0; ch < cameras.size(); ch++)
						{
							if((mask & 1 << ch) == 0)
								continue;
							frame(ch, resol, gopIndex[ch], gop(ch, resol)[gopIndex[ch]], System.currentTimeMillis());
							gopIndex[ch] = (gopIndex[ch] + 1) % GOP;
						}
					}
					else if(!live)
					{
						synchronized(this)
						{
							int m = mode;
							if(m == PC_PAUSE || m > PC_FORWARD)
								continue;
							int step = (m == PC_FAST_FORWARD || m == PC_FAST_BACKWARD) ? 4 : 1;
							Place next = move(place, m >= PC_FAST_FORWARD ? step : -step);
							if(next == null)
							{
								mode = PC_PAUSE;
								send("NAK", "PLY end");
								continue;
							}
							place = next;
							// backward, only key frames
							int gopId = m >= PC_FAST_FORWARD ? playGop++ % GOP : 0;
							frame(place, gopId);
						}
					}
				}
			}
			catch(Exception e)
			{
				// connection closed
			}
		}

		Map<String, String> parameters(String line)
		{
			Map<String, String> p = new HashMap<>();
			int space = line.indexOf(' ');
			if(space < 0)
				return p;
			for(String pair : line.substring(space + 1).split("&"))
			{
				int eq = pair.indexOf('=');
				if(eq > 0)
					p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
			return p;
		}

		/** Answers one request; false ends the session. */
		synchronized boolean answer(String line) throws IOException
		{
			String verb = line.split(" ", 2)[0];
			Map<String, String> p = parameters(line);
			if(verb.equals("BYE"))
				return false;
			if(verb.equals("LGN"))
			{
				if(!settings.getProperty("id").equals(p.get("id")) || !settings.getProperty("password").equals(p.get("pw")))
				{
					send("NAK", "LGN wrong id or password");
					return true;
				}
				login = true;
				live = !"PLAY".equals(p.get("type"));
				StringBuilder xml = new StringBuilder(String.format("<system session=\"%08x\" timezone=\"%s\" ntsc=\"%s\">",
						System.identityHashCode(this), zone.getId(), ntsc ? "1" : "0"));
				for(Camera c : cameras)
					xml.append(String.format("<camera title=\"%s\" ptz=\"%d\"/>", c.title.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;"), c.ptz ? 1 : 0));
				send("INF", xml.append("</system>").toString());
				return true;
			}
			if(!login)
			{
				send("NAK", verb + " not logged in");
				return true;
			}
			if(verb.equals("STP"))
			{
				playing = false;
				send("ACK", "STP");
			}
			else if(verb.equals("CGI"))
			{
				int ch = Integer.parseInt(p.getOrDefault("ch", "-1"));
				if(ch >= 0 && ch < cameras.size() && cameras.get(ch).ptz)
					send("ACK", "CGI");
				else
					send("NAK", "CGI camera without PTZ");
			}
			else if(verb.equals("PLY") && live)
			{
				mask = Integer.parseInt(p.get("mask"));
				stream = Integer.parseInt(p.get("stream"));
				java.util.Arrays.fill(gopIndex, 0);
				playing = true;
				send("ACK", "PLY");
			}
			else if(verb.equals("PLY"))
				play(p);
			else if(verb.equals("SRL"))
				search(p);
			else
				send("NAK", verb + " unknown request");
			return true;
		}

		List<Recording> of(int ch)
		{
			List<Recording> list = new ArrayList<>();
			for(Recording r : recordings)
				if(r.channel == ch)
					list.add(r);
			return list;
		}

		/** The frame steps away from p in recording order, or null past either end. */
		Place move(Place p, int steps)
		{
			List<Recording> list = of(p.recording.channel);
			int r = list.indexOf(p.recording);
			int frame = p.frame + steps;
			while(frame < 0 || frame >= list.get(r).frames())
			{
				if(frame < 0)
				{
					if(--r < 0)
						return null;
					frame += list.get(r).frames();
				}
				else
				{
					frame -= list.get(r).frames();
					if(++r >= list.size())
						return null;
				}
			}
			return new Place(list.get(r), frame);
		}

		/** The earliest frame at or after the local moment, in that section when one is named. */
		Place atOrAfter(int ch, LocalDateTime target, String section)
		{
			Place best = null;
			for(Recording r : of(ch))
			{
				if(section != null && r.section != Integer.parseInt(section))
					continue;
				long nanos = Duration.between(r.start, target).toNanos();
				int frame = nanos <= 0 ? 0 : (int)((nanos + 1000000000L / FPS - 1) / (1000000000L / FPS));
				if(frame < r.frames() && (best == null || r.local(frame).isBefore(best.recording.local(best.frame))))
					best = new Place(r, frame);
			}
			return best;
		}

		void play(Map<String, String> p) throws IOException
		{
			int ch = Integer.parseInt(p.get("ch"));
			int cmd = Integer.parseInt(p.get("cmd"));
			List<Recording> list = of(ch);
			if(place != null && place.recording.channel != ch)
				place = null;
			if(list.isEmpty())
			{
				send("NAK", "PLY no recording");
				return;
			}
			if(cmd <= PC_FORWARD)
			{
				if(place == null)
					place = first(list);
				mode = cmd;
				playGop = 0;
				send("ACK", "PLY " + cmd);
				return;
			}
			if(cmd == PC_PAUSE)
			{
				mode = PC_PAUSE;
				send("ACK", "PLY " + PC_PAUSE);
				return;
			}
			Place to;
			if(cmd == PC_FIRST)
				to = first(list);
			else if(cmd == PC_LAST)
				to = last(list);
			else if(p.containsKey("date"))
				to = atOrAfter(ch, LocalDateTime.parse(p.get("date") + "T" + p.get("time")), p.get("section"));
			else
				to = move(place == null ? first(list) : place, cmd == PC_NEXT ? 1 : -1);
			if(to == null)
			{
				send("NAK", "PLY no recording that way");
				return;
			}
			place = to;
			mode = PC_PAUSE;
			send("ACK", "PLY " + PC_PAUSE);
			frame(place, 0);
		}

		void search(Map<String, String> p) throws IOException
		{
			int ch = Integer.parseInt(p.get("ch"));
			String what = p.get("what");
			List<Recording> list = of(ch);
			StringBuilder xml = new StringBuilder("<record>");
			if(!list.isEmpty() && what.equals("FIRST"))
				xml.append(item(first(list), 1 << ch));
			else if(!list.isEmpty() && what.equals("LAST"))
				xml.append(item(last(list), 1 << ch));
			else
			{
				// each recorded minute, as date, hour, minute and section, in order
				TreeMap<String, LocalDateTime> minutes = new TreeMap<>();
				for(Recording r : list)
				{
					for(LocalDateTime m = r.start.withSecond(0).withNano(0); m.isBefore(r.start.plusSeconds(r.seconds)); m = m.plusMinutes(1))
						minutes.put(m + "|" + r.section, m);
				}
				LocalDate date = p.containsKey("date") ? LocalDate.parse(p.get("date")) : null;
				int hour = p.containsKey("time") ? Integer.parseInt(p.get("time").substring(0, 2)) : -1;
				List<String> seen = new ArrayList<>();
				for(Map.Entry<String, LocalDateTime> e : minutes.entrySet())
				{
					LocalDateTime m = e.getValue();
					int section = Integer.parseInt(e.getKey().substring(e.getKey().indexOf('|') + 1));
					String key;
					if(what.equals("DATES"))
						key = m.format(DATE);
					else if(what.equals("HOURS") && m.toLocalDate().equals(date))
						key = m.format(DATE) + m.getHour();
					else if(what.equals("MINUTES") && m.toLocalDate().equals(date) && m.getHour() == hour)
						key = e.getKey();
					else
						continue;
					if(seen.contains(key))
						continue;
					seen.add(key);
					xml.append(String.format("<item date=\"%s\" hour=\"%d\" minute=\"%d\" sec=\"0\" section=\"%d\" dst=\"%d\" mask=\"%d\"/>",
							m.format(DATE), m.getHour(), m.getMinute(), section, section > 0 ? 1 : 0, 1 << ch));
				}
				if(seen.isEmpty())
					list = Collections.emptyList();
			}
			if(list.isEmpty())
				send("NAK", "SRL no recording");
			else
				send("INF", xml.append("</record>").toString());
		}
	}
}
