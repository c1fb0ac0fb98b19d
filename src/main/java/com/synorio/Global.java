/*
 * Holds app-wide constants, small data records and shared mutable state, and declares the static
 * native methods of the codecmgr library. The static initializer loads that library when the class
 * is first initialized, so the native methods are callable only once that load has succeeded. The
 * static fields at the end (system info, stream buffers, display sizes, session id, bitmaps) are
 * single shared instances, so every reader and writer works on the same objects. RESOL2WIDTH and
 * RESOL2HEIGHT are lookup tables indexed by the VM_PICTURE_RESOL_* codes.
 */
package com.synorio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Global {

	static public final int DF_OK = 1;
	static public final int DF_CANCEL = 0;

	static public  final short MAX_SENSOR_COUNT 	= 	16;
	static public final short MAX_CAMERA_COUNT 		= 	16;
	static public  final short MAX_ALARM_COUNT		=	16;
	/**
	 * MAX_DIV is 4, the number of DIV_* codes (0 to 3).
	 */
	static public final short MAX_DIV	=	4;
	/**
	 * Written as the literal 120, which equals DF_TOP_NAVIGATEBAR_HEIGHT +
	 * DF_TOP_DATETIME_LABEL_HEIGHT (90 + 30). Unlike DF_BOTTOM_TOTAL_HEIGHT it is not computed
	 * from its parts, so changing either part leaves it at 120.
	 */
	static public final int DF_TOP_TOTAL_HEIGHT =120;
	static public final int DF_TOP_NAVIGATEBAR_HEIGHT = 90;
	static public final int DF_TOP_DATETIME_LABEL_HEIGHT = 30;
	static public final int DF_BOTTOM_BAR_HEIGHT =80;
	static public final int DF_BOTTOM_PAGECONTROL_HEIGHT = 20;
	static public final int DF_BOTTOM_TOTAL_HEIGHT = DF_BOTTOM_BAR_HEIGHT + DF_BOTTOM_PAGECONTROL_HEIGHT;
	/**
	 * List rows take the navigate bar's height, so both are 90 and change together.
	 */
	static public final int DF_LISTVIEWITEM_HEIGHT  = DF_TOP_NAVIGATEBAR_HEIGHT;
	
	/**
	 * Not final, so any code can change this default at runtime.
	 */
	static public int VM_PTZSPEED_DEFAULT = 7;


	// Division
	static public final short DIV_1X1	=	0;
	static public final short DIV_2X2	=	1;
	static public final short DIV_3X3	=	2;
	static public final short DIV_4X4	=	3;
	
	/**
	 * Ordered from slowest to fastest, with the x1 entry PS_1 at 4 in the middle. Each step up
	 * doubles the named factor, e.g. PS_1_4 (2) to PS_1_2 (3) to PS_1 (4).
	 */
	static public final short  PS_1_16		=	0;
	static public final short  PS_1_8		=	1;
	static public final short  PS_1_4		=	2;
	static public final short  PS_1_2		=	3;
	static public final short  PS_1			=	4; // x 1
	static public final short  PS_2			=	5; // x 2
	static public final short  PS_4			=	6; // x 4
	static public final short  PS_8			=	7; // x 8
	static public final short  PS_16		=	8; // x 16	
	
	/**
	 * Each SCREEN_* value is the matching DIV_* code plus one, i.e. the number of cells per side
	 * (DIV_3X3 = 2, SCREEN_3X3 = 3).
	 */
	static public final int SCREEN_1X1	=	1;
	static public final int SCREEN_2X2	=	2;
	static public final int SCREEN_3X3	=	3;
	static public final int SCREEN_4X4	=	4;
	
	
	
	
	static public final short  PC_BackwardPlay = 0;
	static public final short  PC_FastBackwardPlay = 1;
	static public final short  PC_FastForwardPlay = 2;
	static public final short  PC_ForwardPlay = 3;
	static public final short  PC_First = 4;
	static public final short  PC_Previous = 5;
	static public final short  PC_Pause = 6;
	static public final short  PC_Next = 7;
	static public final short  PC_Last = 8;

	
	// Stream Type
	static public final short STREAMTYPE_NETWORK		=	0;
	static public final short STREAMTYPE_RECORDING		=	1;
		
	
	// Screen Type
	static public final short SCREEN_TYPE_LIVE			=	1;
	static public final short SCREEN_TYPE_VOD			=	2;
	
	
    // Return values for Network  
  	public static final int NETWORK_OK					=	0;
  	/**
  	 * The values do not follow declaration order: VOD is 1 and LIVE is 2, OK is 0, and the error
  	 * codes start at 3. Compare against the names, not against ranges.
  	 */
  	public static final int NETWORK_LIVE				=	2;
  	public static final int NETWORK_VOD					=	1;
  	public static final int NETWORK_HOSTNOTFOUND		=	3;
  	public static final int NETWORK_AUTHENTICATION		=	4;
  	public static final int NETWORK_UNKNOWNERROR		=	5;
  	public static final int NETWORK_VOD_PAUSE			=	6;
  	
  	// Record Reason
  	static public final short RECORD_REASON_OFF					=0;
  	static public final short RECORD_REASON_NORMAL				=1;
  	static public final short RECORD_REASON_EVENT				=2;
  	static public final short RECORD_REASON_PANIC 				=3;
  	/**
  	 * COUNT is 4, the number of reasons 0 to 3, so it can serve as an array length or a loop
  	 * bound.
  	 */
  	static public final short RECORD_REASON_COUNT 				=4; // MAX 
  		
	static public final short CODEC_AUDIO_G726		=		1;		 	
	static public final String VM_CRYPT_KEY = "VM_CRYPT_KEY_PLACEHOLDER";
	
	
 	/**
 	 * The seven packet codes are distinct, so a received code matches at most one of them.
 	 */
 	static public  final int  	PACKET_BIN		= 5130562; 	
 	static public  final int 	PACKET_INF		= 4607561;	
 	static public  final int 	PACKET_BYE		= 4544834;	
 	static public  final int 	PACKET_EVT		= 5527109;
 	static public  final int 	PACKET_ACK		= 4932417;
 	static public  final int 	PACKET_NAK		= 4931918;
 	static public  final int 	PACKET_NOP		= 5263182;
	
	
 	/**
 	 * Unlike VM_FRAME_TYPE_*, which hold the same 0 to 2 values, these are not final. They are
 	 * therefore not compile-time constants, cannot be switch case labels, and any code may
 	 * reassign them.
 	 */
 	static public int VM_PACKET_TYPE_VIDEO				=0;
 	static public int VM_PACKET_TYPE_AUDIO				=1;
 	static public int VM_PACKET_TYPE_EVENT				=2;
 	static public int VM_PACKET_TYPE_META				=3;
 	
 	
 	// Frame Type
 	static public final short VM_FRAME_TYPE_VIDEO				=0;
 	static public final short VM_FRAME_TYPE_AUDIO				=1;
 	static public final short VM_FRAME_TYPE_EVENT				=2;
 	
	///////////////////////////////
 // Structure  
 	
	static public class Handler_Date
  	{
  		public int iSection;
  		public String strDate;
  		public int iCameraMask;

  		/**
  		 * Sets strDate to an empty string rather than leaving it null.
  		 */
  		public Handler_Date()
  		{ 
  			iSection =0;
  			strDate = "";
  			iCameraMask = 0;
  		}

  		public Handler_Date(String strDate,int iSection,int iCameraMask)
  		{
  			this.iSection = iSection;
  			this.strDate = strDate;
  			this.iCameraMask = iCameraMask;
  		}
  	};
  	
  	// Sending Handler Data
  	static public class  Handler_Hour
  	{
  		public int iSection;
  		public  String strDate;
  		public int iHour;
  		public int iDST;
  		public int iCameraMask;

  		public  Handler_Hour()
  		{
  			  iSection =0;
  			  strDate = "";
  			  iHour = 0;
  			  iCameraMask = 0;
  			  iDST = 0;
  		}
  		
  		public  Handler_Hour(String strDate,int iSection,int iHour,int iCameraMask,int iDST)
  		{
  			  this.iSection = iSection;
  			  this.strDate = strDate;
  			  this.iHour = iHour;
  			  this.iCameraMask = iCameraMask;
  			  this.iDST = iDST;
  		}
  		
  	};
  	
  	static public class  Handler_Minute
  	{
  		public int iSection;
  		public  String strDate;
  		public int iHour;
  		public int iMinute;
  		/**
  		 * A long here but an int in Handler_Date and Handler_Hour, so copying this mask into those
  		 * classes needs a cast that drops bits above 31.
  		 */
  		public long iCameraMask; 
  		public int iDST;	
  		
  		public int iRID;
  		public int iFID;
  		public int iIID;
  		
  		/**
  		 * Delegates to Clear, so a new instance and a cleared one have the same state. A field
  		 * added to the class has to be reset in Clear as well.
  		 */
  		public  Handler_Minute()
  		{
  			  Clear();  			  
  		}
  		
  		public  void Clear()
  		{
			  iSection =0;
			  strDate = "";
			  iHour = 0;
			  iMinute = 0;
			  iCameraMask = 0;
			  iDST = 0;
			  iRID = 0;
			  iFID = 0;
			  iIID = 0;
  		}
  		
  		public  Handler_Minute(int iSection,String strDate,int iHour,int iMinute,long iCameraMask,int iDST,int iRID,int iFID,int iIID)
  		{
  			  this.iSection = iSection;
  			  this.strDate = strDate;
  			  this.iHour = iHour;
  			  this.iMinute = iMinute;
  			  this.iCameraMask = iCameraMask;
  			  this.iDST = iDST;
  			  this.iRID = iRID;
  			  this.iFID = iFID;
  			  this.iIID = iIID;
  		}
  		
  		/**
  		 * Mirrors the nine-argument constructor field by field, so one object can be refilled
  		 * instead of allocated. Its parameters start with iSection and then strDate, while the
  		 * Handler_Date and Handler_Hour constructors take strDate first.
  		 */
  		public void SetData(int iSection,String strDate,int iHour,int iMinute,long iCameraMask,int iDST,int iRID,int iFID,int iIID)
  		{
  			  this.iSection = iSection;
  			  this.strDate = strDate;
  			  this.iHour = iHour;
  			  this.iMinute = iMinute;
  			  this.iCameraMask = iCameraMask;
  			  this.iDST = iDST;
  			  this.iRID = iRID;
  			  this.iFID = iFID;
  			  this.iIID = iIID;
  		}
  	};

	///////////////////////////
	
	static public class CGIMessage
	{
		static public final short PAN_LEFT_START		=	0;
		static public final short PAN_RIGHT_START		=	1;
		static public final short TILT_UP_START			=	2;
		static public final short TILT_DOWN_START		=	3;
		static public final short FOCUS_NEAR_START		=	4;
		static public final short FOCUS_FAR_START			=	5;
		static public final short ZOOM_IN_START			=	6;
		static public final short ZOOM_OUT_START			=	7;
		static public final short IRIS_OPEN_START		=	8;
		static public final short IRIS_CLOSE_START		=	9;
		static public final short PAN_STOP				=	10;
		static public final short TILT_STOP				=	11;
		static public final short FOCUS_STOP				=	12;
		static public final short ZOOM_STOP				=	13;
		static public final short IRIS_STOP				=	14;
		static public final short PRESET_SET			=	15;
		static public final short PRESET_RUN			=	16;
		/**
		 * PTZ_MAX (17) is one past the last PTZ action code. The MINUTESOFDAY codes continue at 18
		 * and 19, so iAction can hold any of these codes without one being mistaken for another.
		 */
		static public final short PTZ_MAX				=	17;
		
		
		static public final short MINUTESOFDAY			=	18;
		static public final short	MINUTESOFDAY_AND_GOFIRST	=	19;
		
		public int iAction = 0;
		public int iChannel = 0;
		public int iSpeed = 0; 
		public int iPresetID = 0;
 		

		

		/**
		 * Not initialized here, so it stays null until assigned, unlike the Handler_* classes,
		 * which start with "".
		 */
		public String strDate;
		public int iSection;

		
	}
	


	
	
	static public class TouchMessage
	{
		/**
		 * Shares the value 0 with CGIMessage.PAN_LEFT_START, so an action value alone does not
		 * tell which message type it came from.
		 */
		static public final short PAN_LEFT_START		=	0;
		
		public int iAction = 0;
		public int iTouchX = 0;
		public int iTouchY = 0;
		public long lTouchTime = 0;
 		
	}

	static public final short  SIZE_AUDIO_SLICE		=		84;
	
	// Video Codec
	static public int CODEC_VIDEO_NONE				=	0;
	static public int CODEC_VIDEO_MPEG4				=	1;
	static public int CODEC_VIDEO_H264				=	2;	
	static public int DXS_IMG_RGB	=		1;
	
	/**
	 * Treats each rectangle as origin (x1, y1) plus extent (x2, y2) and returns true when both the
	 * vertical and the horizontal ranges overlap. Edges that only touch count as overlap because
	 * of >= and <=. For example, a = (0,0,10,10) and b = (10,5,4,4) give 10 >= 5, 0 <= 9, 10 >= 10
	 * and 0 <= 14, so the result is true.
	 */
	public static boolean Crush_Rect(int ax1, int ay1, int ax2, int ay2, int bx1, int by1, int bx2, int by2)
	{
		if((ay1+ay2 >= by1) && (ay1 <= by1+by2)
		&& (ax1+ax2 >= bx1) && (ax1 <= bx1+bx2)
		)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	
	public static class VMVODPlayPosition
	{
		public int iSectinID;
		public short sRID;
		public short sReserved1;
		public int iIID;
		public short sFID;
		public short sGOPID;
	}
	
	
	
  //Load the library
  static
  {
  	// Runs once, at class initialization. If loading fails, the Error propagates and Global cannot
  	// be initialized, so none of its natives or static state can be used.
  	System.loadLibrary("codecmgr");
  }

	
  //Codec
  native public static void prn(int x);	
  native public static void CodecMGRInitialize();
  //Decode
  native public static boolean CodecMGRCreate(int iHandleCount, int iOutputType);
  native public static boolean CodecMGRDecodeVideo(int iHandle, int[] aiOutputBuffer, byte[] abyInputBuffer, int iInputOffset, int iWidth, int iHeight, int iOutputWidth, int iOutputHeight, int iInputSize, int iCodecFormat, boolean bKeyFrame, boolean bUseTwoTable);
	  


 
  
  native public static int GetYear(long lLocalTime);
  native public static int GetMonth(long lLocalTime);
  native public static int GetDay(long lLocalTime);
  native public static int GetHour(long lLocalTime);
  native public static int GetMinute(long lLocalTime);
  native public static int GetSec(long lLocalTime);  
  native public static String getMsgFromJni();
  
  native public static long LocalTime(long lUTC);
  native public static void Initialize();

  /**
   * Starts as an empty string, not null, and is shared by every user of Global.
   */
  static public String m_strSessionID = "";  
  
  
 
 static public class TIMESTRUCT
 {
 	/**
 	 * These fields are package-private, so only code in com.synorio can read or write them.
 	 */
 	int wDay;
 	int wDayOfWeek;
 	int wHour;
 	int wMilliseconds;
 	int wMinute;
 	int wMonth;
 	int wSecond;
 	int wYear;
 }
 
 
 public static class VMTimeZoneInfo
 {
 	/**
 	 * Each VMTimeZoneInfo gets its own two TIMESTRUCT objects with all fields zero.
 	 */
 	TIMESTRUCT stDSTStartDateTime = new TIMESTRUCT();
 	TIMESTRUCT stDSTEndDateTime	= new TIMESTRUCT();
 	 
 	boolean bIsDST;
 	long iTimeStart;
 	long iTimeEnd;
 	int iBias;
 	int iDSTBias;	
 	public VMTimeZoneInfo()
 	{
 		 
 	}
 }
 
 public static class VMCameraInfo
{
	public int iCamera = 0;
	public String strTitle = "";
	public String strPTZProtocal = "";
	public boolean bPTZEnable=false;
	public int iAudioMapping = 0;
	public int iPTZAddress = 0;
 	public int iPTZBaud = 0;
 	public int iDataBit = 0;
 	public int iStopBit = 0;
 	public int iParity = 0;
 	
 	public int iPTZCapability = 0;
}

 public static class VMSystemInfo
 {
 	public  String strTimezone = "";
 	public  VMTimeZoneInfo timezoneInfo = new VMTimeZoneInfo();
 	public boolean bIsNTSC;
 	public int iMotionMask;
 	public int iVLossMask; 
 	public long iRecordMask;	
 	public int iAlarmMask;
 	public int iPanicMask;
 	public int iHidden;
 	public int iSensorCount;
 	public int iSensorMask;
 	public int iCameraCount;
 	public int iAlarmCount;
 	public int iAudioCount;
 	public int iAudioEnableMask;
 	public int iSetPTZ;
 	/**
 	 * Sized by MAX_CAMERA_COUNT (16). The constructor fills every slot, so no entry is null after
 	 * construction.
 	 */
 	public VMCameraInfo[] aCameraInfo = new VMCameraInfo[MAX_CAMERA_COUNT];
 	
 	public  VMSystemInfo()
 	{
 		for(int i = 0; i < MAX_CAMERA_COUNT; i++)
 		{
 			aCameraInfo[i] = new VMCameraInfo();
 		}
 	}
 }
 
 public static class VMVideoStreamInfo
 {
 	
		public long iSec;
		public int iUSec;
		public int iReason;
		public int iResol;
		public int iQuality;
		public int iChannel;
		public int iFPS;
		public int iGOPID;
		public int bCodecFrameInclude;
		public int bIsPal;  //0 is NTSC
									// 1 is PAL	
	    public int CodecFormat;
		public int iWidth;
		public int iHeight;
		
		public int iOpset;
		public int iDataSize;
		
		/**
		 * Each instance allocates 1920 * 1080 * 4 + 32 = 8,294,432 bytes up front, whatever the
		 * stream's actual size.
		 */
		public byte[] byteData = new byte[1920 * 1080 * 4 + 32];
 }
 
 public static class VMAudioStreamInfo
 {
 	
		public long iSec;
		public int iUSec;
		
		public int iChannel;
		public int link_camera;
		public int iDataSize;	
		
		public int CodecFormat;
		public int iSliceCount;
		public int iSliceSize;
		
		/**
		 * Same size as the video buffer, 8,294,432 bytes per instance.
		 */
		public byte[] byteData = new byte[1920 * 1080 * 4 + 32];
 }
 
 
 public static class WaitMessage
 {	
	public int iWaitPlayStatus = 0;
	
	public WaitMessage(int iWaitPlayStatus)
	{
		this.iWaitPlayStatus = iWaitPlayStatus;
	}
 }
 

  
  //util
  native public static void SetTimeZone(String strTimeZone);
  
  

  
  ///////////////////////////////
  // Picture Resolution
  ////////////////////
  static public int VM_PICTURE_RESOL_QCIF		= 0;
  static public int VM_PICTURE_RESOL_CIF		= 1;
  static public int VM_PICTURE_RESOL_HD1		= 2;
  static public int VM_PICTURE_RESOL_D1		= 3;
  static public int VM_PICTURE_RESOL_960H		= 4;
  static public int VM_PICTURE_RESOL_720P		= 5;
  static public int VM_PICTURE_RESOL_SXGA	= 6;
  static public int VM_PICTURE_RESOL_1080I		= 7;
  static public int VM_PICTURE_RESOL_1080P		= 8;
  /**
   * COUNT is 9, the number of resolution codes and the length of RESOL2WIDTH and of each
   * RESOL2HEIGHT row.
   */
  static public int VM_PICTURE_RESOL_COUNT	= 9;
  
  //////////////////////////////////////////
  // Request Mode
  ////////////////////////////////////////
  static public final int E_REQ_MODE_VER		= 0;
  static public final int E_REQ_MODE_CON		= 1;
  static public final int E_REQ_MODE_LGN		= 2;
  static public final int E_REQ_MODE_SRL		= 3;
  static public final int E_REQ_MODE_PLY		= 4;
  static public final int E_REQ_MODE_STP		= 5;
	///////////////////////////
	   static public  int E_RECORD_STATE_OFF			= 0;
	   static public  int E_RECORD_STATE_NORMAL		= 1;
	   static public  int E_RECORD_STATE_RECORD		= 2;
  
  
  ///////////////////////////////
  // Orientation
  ////////////////////
  static public int DF_ORIENTATION_PORTRAIT			= 0;
  static public int DF_ORIENTATION_LANDSCAPE		= 1;
  
  ///////////////////////////////
  // XML Parser Type
  ////////////////////
  static public int DF_XMLPARSER_CONFIG		= 0; //System Config
  static public int DF_XMLPARSER_RECORD		= 1; //Recording Info
  static public int DF_XMLPARSER_SYSTEM		= 2; //System Info
  static public int DF_XMLPARSER_EVT			= 3; //Sensor Event Info
  ///////////////////////////////////////////////////////////

  ///////////////////////////////////////
  // XML Parsing Type
  ////////////////////////////
  static public int DF_XMLPARSE_GET_FIRST 		= 0;
  static public int DF_XMLPARSE_GET_LAST	 		= 1;
  static public int DF_XMLPARSE_GET_DATES 		= 2;
  static public int DF_XMLPARSE_ALLSECTION 		= 3;
  static public int DF_XMLPARSE_CURRENTSECTION	= 4;
  static public int DF_XMLPARSE_GET_HOURS		= 5;
  static public int DF_XMLPARSE_GET_MINUTE		= 6;
  static public int DF_XMLPARSE_GET_SECTION		= 7;
  
  ////////////////////////////////////////////////////////
  // Socket Connection Type
  ////////////////////////////////////////
  static public int DF_SOCKET_TYPE_LIVE			= 0;
  static public int DF_SOCKET_TYPE_PLAY			= 1;  

  /**
   * Indexed by a VM_PICTURE_RESOL_* code, e.g. RESOL2WIDTH[VM_PICTURE_RESOL_D1 = 3] is 704. An
   * index of 9 or more throws ArrayIndexOutOfBoundsException.
   */
  static final public  int RESOL2WIDTH[] = 
  {
   176, 352, 704, 704,960,1280,1280,1920,1920 
  };
  
  /**
   * Two rows indexed [0 or 1][resolution code]. The rows differ only below 720 lines, e.g. [0][3]
   * is 480 and [1][3] is 576. 720P and above give the same height in both rows.
   */
  static final public  int RESOL2HEIGHT[][] = 
  {
   {120, 240, 240, 480,480, 720,1024,1080,1080 },
   {144, 288, 288, 576,576, 720,1024,1080,1080 }
   };

  /**
   * One slot per camera (16), all zero until written.
   */
  static public int[] m_aiGOPID = new int[MAX_CAMERA_COUNT];
  /**
   * Holds 1920 * 1080 + 32 = 2,073,632 ints, one per pixel of the largest width and height in the
   * resolution tables plus 32 more.
   */
  static public int[] m_aiBuffer = new int[1920 * 1080 + 32];

 	/**
 	 * One shared instance, built at class initialization with all 16 camera entries already
 	 * filled.
 	 */
 	static public VMSystemInfo m_SystemInfo = new VMSystemInfo();
 	
 	
 	static public int m_nAntenaHeight = 0;
 	static public  int m_iDisplayWidth = 0;
 	static public int m_iDisplayHeight = 0;
 	
 	static public int m_iRealDisplayWidth = 0;
 	static public int m_iRealDisplayHeight = 0;
 	static public boolean m_bIsVertical = false;
 	static public BitmapFactory.Options m_BitmapOption = new BitmapFactory.Options();
 	
 	/**
 	 * Both slots are null until code assigns bitmaps.
 	 */
 	static public Bitmap m_abitmapMain[] = new Bitmap[2];
 	
 	
 	/**
 	 * These two shared objects allocate 2 × 8,294,432 bytes as soon as Global is initialized.
 	 */
 	static public VMVideoStreamInfo m_VideoStreamInfo = new VMVideoStreamInfo();
 	static public VMAudioStreamInfo m_AudioStreamInfo = new VMAudioStreamInfo();

 	
}
