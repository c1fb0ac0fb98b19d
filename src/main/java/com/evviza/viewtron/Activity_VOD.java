/*
 * Shows recorded video from one recorder in a single Android activity whose whole view tree is
 * built in code in onCreate. The activity opens a socket to the recorder item stored in
 * Activity_Viewtron. On top of the video it stacks a navigation bar, a bottom control bar, a goto
 * menu, four time-picking lists and a progress overlay. Socket events reach OnNetEventOccurred: a
 * connect stores the system info and selects channel 0, and each video packet is decoded into the
 * view. Most UI work is posted as integer-coded messages to m_Activity_VODEvent and run later in
 * handleMessage. Seeking uses either the goto menu (first, last, or a date and then a time picker)
 * or a chain of lists (dates, hours, minutes, sections), where each choice fills the next list
 * from the socket.
 */
package com.evviza.viewtron;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ViewFlipper;

import com.synorio.BottomBar;
import com.synorio.DVRView;
import com.synorio.Global;
import com.synorio.JASocket;
import com.synorio.ListViewTimeInfo;
import com.synorio.NavigateBarView;
import com.synorio.PageControlView;
import com.synorio.UIPresetAndChannelView;

import java.util.Calendar;

/**
 * One instance receives the callbacks from every widget, picker and list it creates, from its own
 * Handler and from the socket, because it passes itself as the listener in each constructor in
 * onCreate.
 */
public class Activity_VOD extends Activity implements BottomBar.Listener, NavigateBarView.Listener, Handler.Callback, DVRView.DVRViewListener, JASocket.JASocketListener, View.OnClickListener, UIPresetAndChannelView.ChannelViewListener, ListViewTimeInfo.ListViewTimeInfoListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener
{
    /**
     * These four indices place the goto menu buttons in m_btnGotoMenu. onClick also uses them to
     * tell which button was tapped, by comparing references. Their count matches both the array
     * size of 4 and the loop bound of 4 in onCreate.
     */
    private static final int DF_GOTOMENU_SELECTTIME = 0;
    private static final int DF_GOTOMENU_FIRST = 1;
    private static final int DF_GOTOMENU_LAST = 2;
    private static final int DF_GOTOMENU_CANCEL = 3;

    private ViewFlipper             m_ViewFlipper                   = null;
    private DVRView                 m_VideoView                     = null;
    private BottomBar               m_BottomBar                     = null;
    private PageControlView         m_PageControl                   = null;
    private TextView                m_TextView_DateTime             = null;
    private LinearLayout            m_BottomBarLinearLayout         = null;
    private Global.VMSystemInfo     m_SystemInfo                    = null;
    private NavigateBarView         m_NavigateBarView               = null;
    /**
     * The Handler is created in onCreate with this activity as its callback, so each message sent
     * to it is handled in handleMessage after the current callback returns. The null checks before
     * each send cover any call made before onCreate assigns it.
     */
    public Handler                  m_Activity_VODEvent             = null;
    /**
     * This flag is set by onBackPressed before the socket is closed. onPause reads it together
     * with m_bListPress to decide whether the live-view socket is also closed.
     */
    private boolean                 m_bBackPress                    = false;
    /**
     * This flag is set when the navigation bar's left button closes the socket. Like m_bBackPress,
     * it stops onPause from closing the live-view socket.
     */
    private boolean                 m_bListPress                    = false;
    private FrameLayout             m_MainFrameLayout               = null;
    private LinearLayout            m_GotoMenuLinearLayout          = null;
    private LinearLayout            m_GotoMenuBGLinearLayout        = null;
    private Button[]                m_btnGotoMenu                   = new Button[4];

    private Calendar                        m_Calendar              = null;
    private DatePickerDialog                m_DatePickerDialog      = null;
    private TimePickerDialog                m_TimePickerDialog      = null;
    /**
     * Holds one seconds value per possible camera, indexed by m_nCurrentChannel. A zero entry
     * means no time is known, and OnPrevHour and OnNextHour leave a zero entry unchanged.
     */
    private long[]                          m_nCurrentTimeSec       = new long[Global.MAX_CAMERA_COUNT];
    /**
     * Holds the date in yyyy-MM-dd form, set either by the date picker or by a selected dates-list
     * item. It is reset to "" so that any newly picked date counts as a change in onDateSet.
     */
    private String                          m_strGotoDate           = null;
    /**
     * Holds the time in HH:mm:00 form, set by the time picker and sent together with m_strGotoDate
     * when message 22 seeks.
     */
    private String                          m_strGotoTime           = null;

    private LinearLayout                    m_VODLinearLayout        = null;
    private LinearLayout                    m_VODTopFiller           = null;
    private LinearLayout                    m_VODBottomFiller        = null;

    public Resources m_Resource             = null;
    private JASocket m_JASocket             = null;
    public ListViewTimeInfo                 m_ListViewDates         = null;
    public ListViewTimeInfo                 m_ListViewHours         = null;
    public ListViewTimeInfo                 m_ListViewMinutes       = null;
    public ListViewTimeInfo                 m_ListViewSections      = null;
    /**
     * Holds the full text of the chosen hours-list item, in the form "yyyy-MM-dd HH:00". Message
     * 25 cuts the hour part out of it by character position.
     */
    private String                          m_strGotoHour            = null;

    /**
     * Holds the last local second that was shown in the date label, so that message 12 is posted
     * only when the second changes. onSetSelectChannel resets it to 0 so that the first frame of a
     * new channel always updates the label.
     */
    public long                             m_uiLastSec             = 0;
    /**
     * Holds the chosen minutes-list item, "yyyy-MM-dd HH:mm". It is matched against each minutes
     * entry rebuilt in the same format, both when picking a section and in message 26.
     */
    private String                          m_strGotoMinute          = null;
    /**
     * This index selects the entry of m_nCurrentTimeSec that OnPrevHour and OnNextHour step.
     */
    public static int                       m_nCurrentChannel       = 0;
    private LinearLayout                    m_ProgressLinearLayout   = null;
    private ProgressBar                    m_ProgressBar            = null;
    /**
     * These static copies of the connection settings are taken from the selected recorder item in
     * onCreate and are public, so other classes can read them while this activity exists.
     */
    public static String                    m_strIP                 = null;
    public static int                       m_nPort                 = 0;
    public static String                    m_strWebPort            = null;
    public static String                    m_strUserID             = null;
    public static String                    m_strPassword           = null;
    /**
     * The current and the largest layout mode. onCreate sets both to Global.SCREEN_1X1, and
     * onSetLayoutMode acts on that mode alone.
     */
    private int                             m_iLayoutMode           = 0;
    private int                             m_iLayoutModeMax        = 0;

    /**
     * A static reference to the running instance, assigned in onCreate.
     */
    public static Activity_VOD              m_This                  = null;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The Handler binds to the looper of the thread running onCreate, which is the main
        // thread, so the UI changes made in handleMessage run there.
        m_Activity_VODEvent = new Handler(this);
        m_Resource          = getResources();
        m_This              = this;
        m_bBackPress        = false;
        m_bListPress        = false;
        // Only the single-view layout is used, so the largest mode and the starting mode are the
        // same value.
        m_iLayoutModeMax    = Global.SCREEN_1X1;
        m_iLayoutMode       = m_iLayoutModeMax;

        // The connection details are read from the item selected in Activity_Viewtron, which must
        // be set before this activity is created. The socket connect below reads that item again.
        m_strUserID         = Activity_Viewtron.m_stSelectDVRItem.m_strID;
        m_strPassword       = Activity_Viewtron.m_stSelectDVRItem.m_strPW;
        m_strIP             = Activity_Viewtron.m_stSelectDVRItem.m_strIP;
        m_nPort             = Activity_Viewtron.m_stSelectDVRItem.m_iPort;
        // The port is stored with a leading colon; for example, port 8000 becomes ":8000".
        m_strWebPort        = ":" + Activity_Viewtron.m_stSelectDVRItem.m_iPort;


        // Children of the frame are stacked in the order they are added, with later ones drawn on
        // top. The order is the video column, the navigation bar, the bottom bar, the goto menu,
        // the four lists and, last, the progress overlay, which therefore covers everything.
        m_MainFrameLayout       = new FrameLayout(this);
        setContentView(m_MainFrameLayout);

        m_VODLinearLayout       = new LinearLayout(this);
        m_VODLinearLayout.setOrientation(LinearLayout.VERTICAL);
        m_VODLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));

        // The navigation bar is overlaid on the frame rather than placed in this column. In
        // portrait this invisible filler reserves the bar's height so the video starts below it.
        // In landscape its height is 0, so the video reaches the top edge.
        m_VODTopFiller = new LinearLayout(this);
        if(true == Global.m_bIsVertical)
            m_VODTopFiller.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Global.DF_TOP_NAVIGATEBAR_HEIGHT));
        else
            m_VODTopFiller.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0));
        m_VODTopFiller.setVisibility(View.INVISIBLE);
        m_VODLinearLayout.addView(m_VODTopFiller);

        // The date label shows the time of the current frame, through message 12. A height of 0
        // hides it in landscape.
        m_TextView_DateTime         = new TextView(this);
        m_TextView_DateTime.setBackgroundColor(Color.TRANSPARENT);
        m_TextView_DateTime.setTextColor(Color.WHITE);
        m_TextView_DateTime.setGravity(Gravity.CENTER);
        if(true == Global.m_bIsVertical)
            m_TextView_DateTime.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Global.DF_TOP_DATETIME_LABEL_HEIGHT));
        else
            m_TextView_DateTime.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0));
        m_VODLinearLayout.addView(m_TextView_DateTime);

        // A weight of 1 gives the flipper all the height the fixed-height rows above and below it
        // leave over. It holds the one DVRView.
        m_ViewFlipper           = new ViewFlipper(this);
        m_ViewFlipper.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        // The video view gets this activity as its listener and the mode string "SEARCH". Its id
        // is 0, the same as channel 0.
        m_VideoView = new DVRView(this, 0, this, null, this, "SEARCH");
        m_VideoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        m_VideoView.setId(0);
        m_VideoView.SetImagePTZ(BitmapFactory.decodeResource(m_Resource, R.drawable.ptzicon, Global.m_BitmapOption));
        m_ViewFlipper.addView(m_VideoView);
        m_VODLinearLayout.addView(m_ViewFlipper);

        // The page control is invisible, but in portrait it still takes its height, because
        // INVISIBLE keeps the layout space.
        m_PageControl = new PageControlView(this);
        if(true == Global.m_bIsVertical)
            m_PageControl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Global.DF_BOTTOM_PAGECONTROL_HEIGHT));
        else
            m_PageControl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0));
        m_PageControl.setVisibility(View.INVISIBLE);
        m_VODLinearLayout.addView(m_PageControl);

        // In portrait the bottom filler reserves the bottom bar's height, so the video ends above
        // the overlaid bar. In landscape its height is 0.
        m_VODBottomFiller = new LinearLayout(this);
        if(true == Global.m_bIsVertical)
            m_VODBottomFiller.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Global.DF_BOTTOM_BAR_HEIGHT));
        else
            m_VODBottomFiller.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0));
        m_VODLinearLayout.addView(m_VODBottomFiller);
        m_MainFrameLayout.addView(m_VODLinearLayout);

        // The navigation bar sits at the top of the frame, over the column. In landscape it starts
        // hidden, and a single tap on the video toggles it through message 16.
        m_NavigateBarView = new NavigateBarView(this,  "Play", "Live", "Search", this);
        m_NavigateBarView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, Global.DF_TOP_NAVIGATEBAR_HEIGHT));
        if(false == Global.m_bIsVertical)
            m_NavigateBarView.setVisibility(View.INVISIBLE);
        m_MainFrameLayout.addView(m_NavigateBarView);

        // The wrapper fills the frame and has bottom gravity, so the fixed-height bar inside it
        // sits on the bottom edge.
        m_BottomBarLinearLayout = new LinearLayout(this);
        m_BottomBarLinearLayout.setOrientation(LinearLayout.VERTICAL);
        m_BottomBarLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        m_BottomBarLinearLayout.setGravity(Gravity.BOTTOM);
        m_BottomBar = new BottomBar(this, this, "SEARCH");
        m_BottomBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Global.DF_BOTTOM_BAR_HEIGHT));
        // The pause item starts checked.
        m_BottomBar.SetItemCheck(BottomBar.BB_VOD_PAUSE, true);
        m_BottomBarLinearLayout.addView(m_BottomBar);
        if(false == Global.m_bIsVertical)
            m_BottomBarLinearLayout.setVisibility(View.INVISIBLE);
        m_MainFrameLayout.addView(m_BottomBarLinearLayout);

        // The goto menu is a full-frame wrapper with bottom gravity that holds a 360-pixel panel.
        // Four 80-pixel buttons take 320 pixels, and the 20-pixel top and bottom padding adds 40,
        // so the buttons fill the panel exactly.
        m_GotoMenuLinearLayout = new LinearLayout(this);
        m_GotoMenuLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        m_GotoMenuLinearLayout.setGravity(Gravity.BOTTOM);
        m_GotoMenuLinearLayout.setOrientation(LinearLayout.VERTICAL);
        m_GotoMenuBGLinearLayout = new LinearLayout(this);
        m_GotoMenuBGLinearLayout.setGravity(Gravity.BOTTOM);
        m_GotoMenuBGLinearLayout.setOrientation(LinearLayout.VERTICAL);
        m_GotoMenuBGLinearLayout.setPadding(20, 20, 20, 20);
        m_GotoMenuBGLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, 360));
        // The ARGB color has an alpha of 0xb0, which is 176 of 255, so the video shows faintly
        // through the panel.
        m_GotoMenuBGLinearLayout.setBackgroundColor(0xb0818890);
        m_btnGotoMenu[DF_GOTOMENU_SELECTTIME]   = new Button(this);
        m_btnGotoMenu[DF_GOTOMENU_SELECTTIME]   .setText("Select Date/Time");
        m_btnGotoMenu[DF_GOTOMENU_FIRST]        = new Button(this);
        m_btnGotoMenu[DF_GOTOMENU_FIRST]        .setText("Goto First");
        m_btnGotoMenu[DF_GOTOMENU_LAST]         = new Button(this);
        m_btnGotoMenu[DF_GOTOMENU_LAST]         .setText("Goto Last");
        m_btnGotoMenu[DF_GOTOMENU_CANCEL]       = new Button(this);
        m_btnGotoMenu[DF_GOTOMENU_CANCEL]       .setText("Cancel");
        // Each button reports to onClick, which acts on it and then hides the menu.
        for(int i = 0; i < 4; i++)
        {
            m_btnGotoMenu[i].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 80));
            m_btnGotoMenu[i].setOnClickListener(this);
            m_GotoMenuBGLinearLayout.addView(m_btnGotoMenu[i]);
        }
        m_GotoMenuLinearLayout.addView(m_GotoMenuBGLinearLayout);
        m_GotoMenuLinearLayout.setVisibility(View.INVISIBLE);
        m_MainFrameLayout.addView(m_GotoMenuLinearLayout);

        // The four lists cover the whole frame and stay hidden until the seek chain opens them.
        // Each list is added after the one before it, so the sections list draws above minutes,
        // minutes above hours, and hours above dates.
        m_ListViewDates = new ListViewTimeInfo(this, this);
        m_ListViewDates.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        m_ListViewDates.setVisibility(View.INVISIBLE);
        m_MainFrameLayout.addView(m_ListViewDates);

        m_ListViewHours = new ListViewTimeInfo(this, this);
        m_ListViewHours.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        m_ListViewHours.setVisibility(View.INVISIBLE);
        m_MainFrameLayout.addView(m_ListViewHours);

        m_ListViewMinutes = new ListViewTimeInfo(this, this);
        m_ListViewMinutes.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        m_ListViewMinutes.setVisibility(View.INVISIBLE);
        m_MainFrameLayout.addView(m_ListViewMinutes);

        m_ListViewSections = new ListViewTimeInfo(this, this);
        m_ListViewSections.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        m_ListViewSections.setVisibility(View.INVISIBLE);
        m_MainFrameLayout.addView(m_ListViewSections);

        // The progress overlay is added last and starts visible. It is hidden by the list message
        // cases, by message 22, or by onSetSelectChannel, which runs after the connection
        // succeeds.
        m_ProgressLinearLayout = new LinearLayout(this);
        m_ProgressLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        m_ProgressLinearLayout.setGravity(Gravity.CENTER);
        m_ProgressBar           = new ProgressBar(this);
        m_ProgressBar.setLayoutParams(new FrameLayout.LayoutParams(100, 100));
        m_ProgressLinearLayout.addView(m_ProgressBar);
        m_ProgressLinearLayout.setVisibility(View.VISIBLE);
        m_MainFrameLayout.addView(m_ProgressLinearLayout);

        // Message 70 with arg1 set to 1 shows the progress overlay.
        if(null != m_Activity_VODEvent)
        {
            Message msg     = new Message();
            msg.what        = 70;
            msg.arg1        = 1;
            m_Activity_VODEvent.sendMessage(msg);
        }

        // The calendar's current date and time set the pickers' starting values. The false
        // argument makes the time picker use 12-hour display.
        m_Calendar          = Calendar.getInstance();
        m_DatePickerDialog  = new DatePickerDialog(this, this,
                m_Calendar.get(Calendar.YEAR),
                m_Calendar.get(Calendar.MONTH),
                m_Calendar.get(Calendar.DAY_OF_MONTH));
        m_TimePickerDialog  = new TimePickerDialog(this, this,
                m_Calendar.get(Calendar.HOUR_OF_DAY),
                m_Calendar.get(Calendar.MINUTE), false);

        // The connection result comes back as events to OnNetEventOccurred: event 41 leads to
        // OnConnect, and event 42 closes the socket and finishes.
        m_JASocket          = new JASocket(this);
        m_JASocket.Connect(Activity_Viewtron.m_stSelectDVRItem.m_strIP,
                Activity_Viewtron.m_stSelectDVRItem.m_iPort,
                Activity_Viewtron.m_stSelectDVRItem.m_strID,
                Activity_Viewtron.m_stSelectDVRItem.m_strPW,
                "VOD");

        // Empty strings give compareTo in onDateSet and onTimeSet a non-null value to compare
        // with.
        m_strGotoDate       = "";
        m_strGotoTime       = "";
        m_strGotoHour       = "";
        m_strGotoMinute     = "";
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    public void onRestart()
    {
        super.onRestart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        // The live-view socket is closed only when the activity is left in some other way than
        // back or the list button. This activity's own socket is closed in every case.
        if((false == m_bBackPress) && (false == m_bListPress) && (null != Activity_Live.m_JASocket))
        {
            Activity_Live.m_JASocket.Close();
        }
        if(null != m_JASocket)
            m_JASocket.Close();

        super.onPause();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed is not called, so the key press does not finish the activity by
        // itself. Finishing happens in message 19.
        m_bBackPress = true;
        m_JASocket.Close();
    }
    @Override
    public void onBottomBarTouch(int iItemID)
    {
        switch(iItemID)
        {
        case BottomBar.BB_VOD_CHANNEL:
            // Visibility is toggled based on isShownPresetControl. The item's check is cleared at
            // once, so this item acts as a button rather than a toggle.
            if(m_VideoView.isShownPresetControl())
                m_VideoView.setChannelControlVisible(false);
            else
                m_VideoView.setChannelControlVisible(true);
            m_BottomBar.SetItemCheck(BottomBar.BB_VOD_CHANNEL, false);
            break;
        case BottomBar.BB_VOD_BACKWARD:
            // Backward play is requested only when the socket reports recorded data.
            if(m_JASocket.VOD_ExistData())
            {
                // If playback is currently forward, at either speed, it is paused before reversing,
                // so the direction switches without continuing forward.
                if(Global.PC_ForwardPlay == m_JASocket.VOD_GetPlayStatus() ||
                        Global.PC_FastForwardPlay == m_JASocket.VOD_GetPlayStatus())
                    m_JASocket.VOD_PlayPause();
                // The item is checked straight away. Event 47 later sets all three play items from
                // the status that is actually reported.
                m_BottomBar.SetItemCheck(BottomBar.BB_VOD_BACKWARD, true);
                m_JASocket.VOD_PlayBackward();
            }
            break;
        case BottomBar.BB_VOD_PAUSE:
            // The pause item sends pause whatever the current status is, and checks itself.
            m_JASocket.VOD_PlayPause();
            m_BottomBar.SetItemCheck(BottomBar.BB_VOD_PAUSE, true);
            break;
        case BottomBar.BB_VOD_FORWARD:
            if(m_JASocket.VOD_ExistData())
            {
                // The mirror of the backward item: backward play at either speed is paused before
                // playing forward.
                if((Global.PC_BackwardPlay == m_JASocket.VOD_GetPlayStatus()) ||
                        (Global.PC_FastBackwardPlay == m_JASocket.VOD_GetPlayStatus()))
                    m_JASocket.VOD_PlayPause();
                m_BottomBar.SetItemCheck(BottomBar.BB_VOD_FORWARD, true);
                m_JASocket.VOD_PlayForward();
            }
            break;
        case BottomBar.BB_VOD_GOTO:
            // The goto item shows the menu if it is hidden and hides it if it is shown.
            if(m_GotoMenuLinearLayout.isShown())
                m_GotoMenuLinearLayout.setVisibility(View.INVISIBLE);
            else
                m_GotoMenuLinearLayout.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
    }
    @Override
    public void OnNavigateBar_LButton(NavigateBarView object)
    {
        // Setting the flag before closing keeps onPause from closing the live-view socket.
        m_bListPress = true;
        m_JASocket.Close();
    }
    @Override
    public void OnNavigateBar_RButton(NavigateBarView object)
    {
        // Playback is paused, then the dates list is cleared and shown. Its title uses the 1-based
        // channel number, so channel 0 is shown as CH1. Messages 70 and 23 run in order: the
        // overlay is shown first, and then case 23 hides it and fills the list from the socket.
        m_JASocket.VOD_PlayPause();
        m_ListViewDates.ClearItems();
        m_ListViewDates.SetTitle("Select Date(CH" + Integer.toString(m_JASocket.VOD_GetSelectChannel() + 1) + ")");
        m_ListViewDates.setVisibility(View.VISIBLE);
        if(null != m_Activity_VODEvent)
        {
            Message msg     = new Message();
            msg.what        = 70;
            msg.arg1        = 1;
            m_Activity_VODEvent.sendMessage(msg);
        }
        if(null != m_Activity_VODEvent)
        {
            Message msg     = new Message();
            msg.what        = 23;
            m_Activity_VODEvent.sendMessage(msg);
        }
    }
    @Override
    public void OnNetEventOccurred(JASocket.MyEvent evt)
    {
        // Events from any other source are ignored.
        if (evt.getSource() == m_JASocket)
        {
            if(41 == evt.GetEventID())
                OnConnect(m_JASocket.GetSystemInfo());
            else if(42 == evt.GetEventID())
            {
                // A nonzero error code becomes the activity result for the caller. The socket is
                // then closed, and finishing is left to message 19.
                if (evt.GetErrorMessage() != 0)
                    setResult(evt.GetErrorMessage());

                m_JASocket.Close();
                if(null != m_Activity_VODEvent)
                {
                    Message msg     = new Message();
                    // Message 19 clears the video view and its background before finish is called.
                    msg.what        = 19;
                    m_Activity_VODEvent.sendMessage(msg);
                }
            }
            else if(43 == evt.GetEventID())
                OnRecvBIN_Video(m_JASocket.GetVideoStreamInfo());
            else if(44 == evt.GetEventID()){}
            else if(45 == evt.GetEventID()){}
            else if(46 == evt.GetEventID()){}
            else if(47 == evt.GetEventID())
            {
                // Forward play at either speed lights the forward item, and backward play the
                // backward item. Any other status lights the pause item. The backward and forward
                // items group them the same way.
                if((Global.PC_ForwardPlay == evt.GetPlayStatus()) ||
                        (Global.PC_FastForwardPlay == evt.GetPlayStatus()))
                {
                    m_BottomBar.SetItemCheck(BottomBar.BB_VOD_FORWARD, true);
                    m_BottomBar.SetItemCheck(BottomBar.BB_VOD_PAUSE, false);
                    m_BottomBar.SetItemCheck(BottomBar.BB_VOD_BACKWARD, false);
                }
                else if((Global.PC_BackwardPlay == evt.GetPlayStatus()) ||
                        (Global.PC_FastBackwardPlay == evt.GetPlayStatus()))
                {
                    m_BottomBar.SetItemCheck(BottomBar.BB_VOD_FORWARD, false);
                    m_BottomBar.SetItemCheck(BottomBar.BB_VOD_PAUSE, false);
                    m_BottomBar.SetItemCheck(BottomBar.BB_VOD_BACKWARD, true);
                }
                else
                {
                    m_BottomBar.SetItemCheck(BottomBar.BB_VOD_FORWARD, false);
                    m_BottomBar.SetItemCheck(BottomBar.BB_VOD_PAUSE, true);
                    m_BottomBar.SetItemCheck(BottomBar.BB_VOD_BACKWARD, false);

                }
                // After the bar items are updated, the same status is passed to the video view.
                m_VideoView.setVODPlayStatus(evt.GetPlayStatus());
            }
            else if(48 == evt.GetEventID()) {
            }
        }
    }
    /**
     * Disconnect needs no action here; closing is handled by event 42 and by the lifecycle
     * methods.
     */
    public void OnDisconnect(JASocket socket)
    {
    }

    public void OnConnect(Global.VMSystemInfo systemInfo)
    {
        // Setting every camera's stored GOP id to -1 means the first frame accepted on each
        // channel must have GOP id 0, because -1 + 1 is 0 and the check in OnRecvBIN_Video then
        // passes only for a fresh start.
        m_SystemInfo = systemInfo;
        m_VideoView.SetSystemInfo(m_SystemInfo);
        for(int i = 0; i < m_SystemInfo.iCameraCount; i++)
            Global.m_aiGOPID[i] = -1;

        // The time zone is set before any frame arrives, so that Global.LocalTime converts frame
        // seconds with the recorder's zone.
        Global.SetTimeZone(m_SystemInfo.strTimezone);
        m_PageControl.SetTotalPage(m_SystemInfo.iCameraCount);
        m_PageControl.SetCurrentPage(0);
        // All five play items are enabled only once system info is known.
        m_BottomBar.SetItemEnable(BottomBar.BB_VOD_CHANNEL, true);
        m_BottomBar.SetItemEnable(BottomBar.BB_VOD_BACKWARD, true);
        m_BottomBar.SetItemEnable(BottomBar.BB_VOD_PAUSE, true);
        m_BottomBar.SetItemEnable(BottomBar.BB_VOD_FORWARD, true);
        m_BottomBar.SetItemEnable(BottomBar.BB_VOD_GOTO, true);
        // SetLayoutMode posts message 13 before message 11 is posted below, so the layout is
        // applied before channel 0 is selected and playback starts from its first recording.
        SetLayoutMode(m_iLayoutMode, 0);

        if(null != m_Activity_VODEvent)
        {
            Message msg     = new Message();
            msg.what        = 11;
            msg.arg1        = 0;
            m_Activity_VODEvent.sendMessage(msg);
        }
    }

    /**
     * The method decodes one received packet into the video view and tracks a GOP id for each
     * channel, so that a missing frame stops decoding until the next group starts.
     */
    public void OnRecvBIN_Video(Global.VMVideoStreamInfo videoStreamInfo)
    {
        int     iImageWidth  = videoStreamInfo.iWidth;
        int     iImageHeight = videoStreamInfo.iHeight;
        // The frame's stream second is converted to local time using the zone set in OnConnect.
        long    lLocalTime   = Global.LocalTime(videoStreamInfo.iSec);

        // A width of 704 with a height of 240 or 288 is doubled in height only for the draw
        // rectangle. For example, 704x240 is fitted as 704x480, while the decoder still receives
        // the stream's own width and height.
        if(704 == iImageWidth)
        {
            if((240 == iImageHeight) || (288 == iImageHeight))
                iImageHeight *= 2;
        }

        // Decode only frames that continue the current GOP or start a new one
        if((videoStreamInfo.iGOPID == Global.m_aiGOPID[videoStreamInfo.iChannel] + 1) || (videoStreamInfo.iGOPID == 0))
        {
            // A frame passes the check above when, for example, the stored id is 4 and the frame's
            // id is 5, or when the frame's id is 0. A frame with id 7 instead falls to the final
            // else, which sets the stored id to -1, so only a frame with id 0 passes next.
            int iDrawWidth  = m_VideoView.GetDrawRect(videoStreamInfo.iChannel, iImageWidth, iImageHeight).width();
            int iDrawHeight = m_VideoView.GetDrawRect(videoStreamInfo.iChannel, iImageWidth, iImageHeight).height();
            // If the draw area is zero, the frame is dropped and the stored id is reset, so
            // decoding starts again at the next group start.
            if((0 == iDrawWidth) || (0 == iDrawHeight))
            {
                Global.m_aiGOPID[videoStreamInfo.iChannel] = -1;
                return;
            }
            // While the socket waits on a pause, first or last command, the frame is skipped and
            // the stored GOP id stays as it was.
            if(!m_JASocket.VOD_GetWaitPlayStatus(Global.PC_Pause) &&
                    !m_JASocket.VOD_GetWaitPlayStatus(Global.PC_First) &&
                    !m_JASocket.VOD_GetWaitPlayStatus(Global.PC_Last))
            {
                // The first five payload bytes and the channel, GOP id and size are written to
                // standard output. This needs a payload of at least five bytes.
                System.out.print(videoStreamInfo.byteData[0]);
                System.out.print(", ");
                System.out.print(videoStreamInfo.byteData[1]);
                System.out.print(", ");
                System.out.print(videoStreamInfo.byteData[2]);
                System.out.print(", ");
                System.out.print(videoStreamInfo.byteData[3]);
                System.out.print(", ");
                System.out.println(videoStreamInfo.byteData[4]);

                System.out.print("iChannel = ");
                System.out.println(videoStreamInfo.iChannel);
                System.out.print("GopID = ");
                System.out.println(videoStreamInfo.iGOPID);
                System.out.print("iDataSize = ");
                System.out.println(videoStreamInfo.iDataSize);

                // The frame is decoded into the shared Global.m_aiBuffer at the draw size, as
                // H.264. The key-frame argument is true when the GOP id is 0.
                if(Global.CodecMGRDecodeVideo(videoStreamInfo.iChannel, Global.m_aiBuffer, videoStreamInfo.byteData, 0,
                        videoStreamInfo.iWidth, videoStreamInfo.iHeight, iDrawWidth, iDrawHeight, videoStreamInfo.iDataSize,
                        Global.CODEC_VIDEO_H264, videoStreamInfo.iGOPID == 0, false))
                {

                    try{
                        // The stored GOP id moves forward only after SetImage returns. If SetImage
                        // throws, the catch resets the id to -1 instead.
                        m_VideoView.SetImage(videoStreamInfo.iChannel, Global.m_aiBuffer, iDrawWidth, iDrawHeight);
                        Global.m_aiGOPID[videoStreamInfo.iChannel] = videoStreamInfo.iGOPID;

                        // The date label is updated once for each distinct second. The seconds
                        // value is carried in arg1 and passed to onSetDateText.
                        if(m_uiLastSec != lLocalTime)
                        {
                            m_uiLastSec = lLocalTime;
                            if(null != m_Activity_VODEvent)
                            {
                                Message msg     = new Message();
                                msg.what        = 12;
                                msg.arg1        = (int)m_uiLastSec;
                                m_Activity_VODEvent.sendMessage(msg);
                            }
                        }
                    } catch (Exception e)
                    {
                        // Any exception while showing the frame resets the channel, so the next
                        // accepted frame must start a new group.
                        Global.m_aiGOPID[videoStreamInfo.iChannel] = -1;
                        e.printStackTrace();
                        System.out.println("SynoRio - Bitmap create fail");
                    }
                }
                else
                {
                    // A failed decode also resets the GOP id, so the frames that follow in the
                    // same group are dropped.
                    Global.m_aiGOPID[videoStreamInfo.iChannel] = -1;
                    System.out.print("SynoRio - Decode fail ch = ");
                    System.out.println(videoStreamInfo.iChannel);
                }
            }
            else
                System.out.println("Wait Return");
        }
        else
            Global.m_aiGOPID[videoStreamInfo.iChannel] = -1;
    }
    /**
     * Errors need no action here, because the socket's failures arrive as event 42 in
     * OnNetEventOccurred.
     */
    public void OnError(int errCode)
    {
    }

    public void OnRecvNAK(JASocket socket, byte[] byRecvData)
    {
        // A NAK from the socket is handled as a press of the pause item: pause is sent and the
        // pause item is checked.
        onBottomBarTouch(BottomBar.BB_VOD_PAUSE);
    }

    /**
     * The PTZ control, the channel control and scale mode are cleared at once. The mode and
     * channel travel in arg1 and arg2 of message 13 and are applied in onSetLayoutMode.
     */
    public void SetLayoutMode(int eMode, int iChannel)
    {
        m_VideoView.setPTZControlVisible(false);
        m_VideoView.setChannelControlVisible(false);
        m_VideoView.setScaleMode(false);
        if(null != m_Activity_VODEvent)
        {
            Message msg     = new Message();
            msg.what        = 13;
            msg.arg1        = eMode;
            msg.arg2        = iChannel;
            m_Activity_VODEvent.sendMessage(msg);
        }
    }

    public void onSetLayoutMode(int eMode, int iSelectPage)
    {
        // Until OnConnect has stored system info, a layout request has no effect.
        if(null != m_SystemInfo)
        {
            switch(eMode) {
                case Global.SCREEN_1X1:
                    // Both the video view's channel count and the page total come from the camera
                    // count. A page outside the range from 0 to total minus 1 becomes 0 for the
                    // flipper and the page control; with 4 cameras, page 4 or -1 becomes 0.
                    m_VideoView.SetChannelCount(m_SystemInfo.iCameraCount);
                    m_VideoView.setViewLayoutMode(Global.SCREEN_1X1, iSelectPage, iSelectPage, m_ViewFlipper.getWidth(), m_ViewFlipper.getHeight());
                    m_PageControl.SetTotalPage(m_SystemInfo.iCameraCount);
                    if((iSelectPage < 0) || (iSelectPage >= m_PageControl.GetTotalPage()))
                        iSelectPage = 0;
                    break;
            }
            m_ViewFlipper.setDisplayedChild(iSelectPage % 2);
            m_PageControl.SetCurrentPage(iSelectPage);
            // The mode is stored only when system info is present.
            m_iLayoutMode = eMode;
        }
    }

    // Message codes: 11 select channel, 12 date text, 13 layout mode, 16 toggle bars, 19 finish,
    // 20 goto first, 22 goto near time, 23-26 date/hour/minute/section lists, 70 progress
    @Override
    public boolean handleMessage(Message msg)
    {
        switch(msg.what)
        {
            case 19:

                // The video view is cleared before finish.
                m_VideoView.clearView();
                m_VideoView.clearBackgroundDrawable();

                finish();
                break;

            case 16:
                try{
                    // Only landscape toggles the bars, together. They are shown at alpha 0x96 (150
                    // of 255) over the video and reset to opaque when hidden. In portrait they
                    // stay fixed.
                    if(false == Global.m_bIsVertical)
                    {
                        if(m_BottomBarLinearLayout.isShown())
                        {
                            m_NavigateBarView.SetBackgroundAlpha(0xff);
                            m_NavigateBarView.setVisibility(View.INVISIBLE);
                            m_BottomBar.SetBackgroundAlpha(0xff);
                            m_BottomBarLinearLayout.setVisibility(View.INVISIBLE);
                        }else{
                            m_NavigateBarView.SetBackgroundAlpha(0x96);
                            m_NavigateBarView.setVisibility(View.VISIBLE);
                            m_BottomBar.SetBackgroundAlpha(0x96);
                            m_BottomBarLinearLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
                catch (Exception e)	{e.printStackTrace();}
                break;
            case 12:
                onSetDateText(msg.arg1);
                break;
            case 13:
                onSetLayoutMode(msg.arg1,msg.arg2);
                break;
            case 70:
                // arg1 equal to 1 shows the progress overlay, and any other value hides it.
                if(1 == msg.arg1)
                    m_ProgressLinearLayout.setVisibility(View.VISIBLE);
                else
                    m_ProgressLinearLayout.setVisibility(View.INVISIBLE);
                break;
            case 11:
                onSetSelectChannel(msg.arg1);
                break;
            case 20:
                // If going to the first recording fails, a warning dialog is shown whose OK button
                // only closes it.
                if(false == m_JASocket.VOD_GotoFirst())
                {
                    new AlertDialog.Builder(this)
                            .setTitle("Warning")
                            .setMessage("Fail to request recording info!")
                            .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dlg, int which) {
                                }
                            })
                            .show();
                }
                break;
            case 23:
                // Cases 23 to 26 hide the overlay first. The recording info is then requested from
                // the socket inside the handler and the list is filled from it. On failure the
                // list is hidden and a warning is shown.
                m_ProgressLinearLayout.setVisibility(View.INVISIBLE);
                if(m_JASocket.VOD_RequestDatesInfo())
                {
                    for(int i = 0; i < m_JASocket.VOD_GetDatesInfoCount(); i++)
                    {
                        m_ListViewDates.AddItem(
                                m_JASocket.VOD_GetDatesInfo(i).strDate);
                    }
                }
                else
                {
                    m_ListViewDates.setVisibility(View.INVISIBLE);
                    new AlertDialog.Builder(this)
                            .setTitle("Warning")
                            .setMessage("Fail to request recording info!")
                            .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dlg, int which){}
                            })
                            .show();
                }
                break;
            case 24:
                m_ProgressLinearLayout.setVisibility(View.INVISIBLE);
                if(m_JASocket.VOD_RequestHoursInfo(m_strGotoDate))
                {
                    // Each hour item is the chosen date plus a zero-padded hour; hour 7 gives
                    // "yyyy-MM-dd 07:00". This text is what m_strGotoHour later holds.
                    for(int i = 0; i < m_JASocket.VOD_GetHoursInfoCount(); i++)
                    {
                        m_ListViewHours.AddItem(
                                m_strGotoDate + " " +
                                        String.format("%02d", m_JASocket.VOD_GetHoursInfo(i).iHour ) +
                                        ":00");
                    }
                }
                else
                {
                    m_ListViewHours.setVisibility(View.INVISIBLE);
                    new AlertDialog.Builder(this)
                            .setTitle("Warning")
                            .setMessage("Fail to request recording info!")
                            .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dlg, int which){}
                            })
                            .show();
                }
                break;
            case 25:
                m_ProgressLinearLayout.setVisibility(View.INVISIBLE);
                // The chosen hour item has the form "yyyy-MM-dd HH:00", so substring(11) skips the
                // 10-character date and the space and gives "HH:00". Adding ":00" makes "HH:00:00"
                // for the request.
                if(m_JASocket.VOD_RequestMinutesInfo(m_strGotoDate, m_strGotoHour.substring(11) + ":00"))
                {
                    for(int i = 0; i < m_JASocket.VOD_GetMinutesInfoCount(); i++)
                    {
                        // Minute items take the form "yyyy-MM-dd HH:mm", the same text that
                        // onListViewItemSelect rebuilds from each entry to find the choice.
                        m_ListViewMinutes.AddItem(
                                m_strGotoDate + " " +
                                        String.format("%02d", m_JASocket.VOD_GetMinutesInfo(i).iHour ) +
                                        ":" +
                                        String.format("%02d", m_JASocket.VOD_GetMinutesInfo(i).iMinute));
                    }
                }
                else
                {
                    m_ListViewMinutes.setVisibility(View.INVISIBLE);
                    new AlertDialog.Builder(this)
                            .setTitle("Warning")
                            .setMessage("Fail to request recording info!")
                            .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dlg, int which){}
                            })
                            .show();
                }
                break;
            case 26:
                m_ProgressLinearLayout.setVisibility(View.INVISIBLE);
                // No new request is made here. The minutes info fetched by case 25 is filtered to
                // the entries that match the chosen minute, and each match is listed with its
                // section number appended, as in "yyyy-MM-dd HH:mm 2".
                if(m_JASocket.VOD_GetMinutesInfoCount() > 0)
                {
                    for(int i = 0; i < m_JASocket.VOD_GetMinutesInfoCount(); i++)
                    {
                        // The match is built from the entry's own strDate, while the added item
                        // uses m_strGotoDate. The sections handler compares against strDate.
                        if(m_strGotoMinute.compareTo(
                                m_JASocket.VOD_GetMinutesInfo(i).strDate + " " +
                                        String.format("%02d:%02d", m_JASocket.VOD_GetMinutesInfo(i).iHour,
                                                m_JASocket.VOD_GetMinutesInfo(i).iMinute)) == 0 )
                        {
                            m_ListViewSections.AddItem(
                                    m_strGotoDate + " " +
                                            String.format("%02d:%02d %d",
                                                    m_JASocket.VOD_GetMinutesInfo(i).iHour,
                                                    m_JASocket.VOD_GetMinutesInfo(i).iMinute,
                                                    m_JASocket.VOD_GetMinutesInfo(i).iSection));
                        }
                    }
                }
                else
                {
                    m_ListViewSections.setVisibility(View.INVISIBLE);
                    new AlertDialog.Builder(this)
                            .setTitle("Warning")
                            .setMessage("Fail to request recording info!")
                            .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dlg, int which){}
                            })
                            .show();
                }
                break;
            case 22:
                // The socket seeks to the position nearest to the picked date and time, and then
                // the overlay is hidden.
                m_JASocket.VOD_GotoNearPosition(m_strGotoDate, m_strGotoTime);
                m_ProgressLinearLayout.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }

        // Returning false lets Handler also run its own handleMessage, which does nothing in the
        // base class.
        return false;
    }

    /**
     * The given local seconds are split by Global's helpers into the form yyyy-MM-dd HH:mm:ss.
     */
    public void onSetDateText(long sec)
    {
        m_TextView_DateTime.setText(
                String.format("%04d-%02d-%02d %02d:%02d:%02d",
                        Global.GetYear(sec),
                        Global.GetMonth(sec),
                        Global.GetDay(sec),
                        Global.GetHour(sec),
                        Global.GetMinute(sec),
                        Global.GetSec(sec)));
    }

    public void onClick(View v)
    {
        // Each of the first three buttons pauses playback before acting. Cancel does nothing, but
        // the menu is still hidden below.
        if(m_btnGotoMenu[DF_GOTOMENU_SELECTTIME] == v)
        {
            m_JASocket.VOD_PlayPause();
            // Clearing both strings means onDateSet sees a change for any date, so the time picker
            // always follows the date picker.
            m_strGotoDate = "";
            m_strGotoTime = "";
            m_DatePickerDialog.show();
        }
        else if(m_btnGotoMenu[DF_GOTOMENU_FIRST] == v)
        {
            m_JASocket.VOD_PlayPause();
            m_JASocket.VOD_GotoFirst();
        }
        else if(m_btnGotoMenu[DF_GOTOMENU_LAST] == v)
        {
            m_JASocket.VOD_PlayPause();
            m_JASocket.VOD_GotoLast();
        }
        else if(m_btnGotoMenu[DF_GOTOMENU_CANCEL] == v)
        {
        }
        // Every button, Cancel included, closes the menu.
        m_GotoMenuLinearLayout.setVisibility(View.INVISIBLE);
    }

    public void OnChannelButton_Down(int index)
    {
    }

    public void OnChannelButton_Up(int index)
    {
        // Playback is paused and the view cleared before the switch. The new channel is applied
        // later through message 11.
        m_JASocket.VOD_PlayPause();
        m_VideoView.setChannelControlVisible(false);
        m_VideoView.clearView();
        if(null != m_Activity_VODEvent)
        {
            Message msg     = new Message();
            msg.what        = 11;
            msg.arg1        = index;
            m_Activity_VODEvent.sendMessage(msg);
        }
    }

    public void onSetSelectChannel(int iChannel)
    {
        // Selecting a channel pauses playback, sets the channel on the socket, reads the first and
        // last recording positions and then seeks to the first. A failed seek shows a warning.
        // Hiding the overlay here also ends the startup wait after a connect.
        m_uiLastSec         = 0;
        m_PageControl.SetCurrentPage(iChannel);
        m_VideoView.SetSelectChannel(iChannel);

        m_JASocket.VOD_PlayPause();
        m_JASocket.VOD_SetSelectChannel(iChannel);
        m_JASocket.VOD_GetFirst();
        m_JASocket.VOD_GetLast();
        if(false == m_JASocket.VOD_GotoFirst())
        {
            new AlertDialog.Builder(this)
                    .setTitle("Warning")
                    .setMessage("Fail to request recording info!")
                    .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dlg, int which){}
                    })
                    .show();
        }
        m_ProgressLinearLayout.setVisibility(View.INVISIBLE);
    }

    public void OnPrevHour()
    {
        // Moves the current channel's time back by one hour (3600 seconds). An unset, zero value
        // is left as it is.
        if(m_nCurrentTimeSec[m_nCurrentChannel] != 0)
            m_nCurrentTimeSec[m_nCurrentChannel] -= 3600;
    }

    public void OnNextHour()
    {
        // Moves the current channel's time forward by one hour, with the same zero guard as
        // OnPrevHour.
        if(m_nCurrentTimeSec[m_nCurrentChannel] != 0)
            m_nCurrentTimeSec[m_nCurrentChannel] += 3600;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // UpdateDisplaySize is called before Global.m_bIsVertical is read. Portrait restores the
        // heights onCreate uses and shows both bars opaque. Landscape sets those rows to 0 and
        // hides both bars until a tap brings them back.
        Activity_Viewtron.m_MainAC.UpdateDisplaySize();
        if(true == Global.m_bIsVertical)
        {
            m_NavigateBarView.SetBackgroundAlpha(0xff);
            m_NavigateBarView.setVisibility(View.VISIBLE);
            m_VODTopFiller.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Global.DF_TOP_NAVIGATEBAR_HEIGHT));
            m_TextView_DateTime.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Global.DF_TOP_DATETIME_LABEL_HEIGHT));
            m_PageControl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Global.DF_BOTTOM_PAGECONTROL_HEIGHT));
            m_VODBottomFiller.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Global.DF_BOTTOM_BAR_HEIGHT));
            m_BottomBar.SetBackgroundAlpha(0xff);
            m_BottomBarLinearLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            m_NavigateBarView.setVisibility(View.INVISIBLE);
            m_VODTopFiller.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0));
            m_TextView_DateTime.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0));
            m_PageControl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0));
            m_VODBottomFiller.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0));
            m_BottomBar.SetBackgroundAlpha(0xff);
            m_BottomBarLinearLayout.setVisibility(View.INVISIBLE);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDVRViewSingleTouch(DVRView object)
    {
        // A single tap toggles the bars through message 16, which acts only in landscape.
        if(null != m_Activity_VODEvent)
        {
            Message msg     = new Message();
            msg.what        = 16;
            msg.arg1        = 0;
            msg.arg2        = 0;
            m_Activity_VODEvent.sendMessage(msg);
        }
    }

    @Override
    public void onDVRViewDoubleTouch(DVRView object, int iSelectChannel)
    {

    }

    @Override
    public void onDVRViewFlingPrev(DVRView object)
    {

    }

    @Override
    public void onDVRViewFlingNext(DVRView object)
    {

    }

    @Override
    public void onDVRViewScaleMode(boolean bScale)
    {
    }

    public void OnSearchDateTimeDidChangeWithSection(String section, int rid, int fid, int iid) {

    }

    /**
     * monthOfYear counts from 0, so month 0, day 5 of year Y gives "Y-01-05". The time picker
     * opens only when the date differs from m_strGotoDate.
     */
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        String strDate = String.format("%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
        if(strDate.compareTo(m_strGotoDate) != 0)
        {
            m_strGotoDate = strDate;
            m_TimePickerDialog.show();
        }

    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // The time is formatted with zero seconds; 9:05 gives "09:05:00". Picking the same time
        // again is ignored. A new time shows the overlay and then seeks through message 22.
        String strTime = String.format("%02d:%02d:00", hourOfDay, minute);
        if(strTime.compareTo(m_strGotoTime) != 0)
        {
            m_strGotoTime = strTime;
            System.out.print("VOD Goto Date = ");
            System.out.print(m_strGotoDate);
            System.out.print(",Time = ");
            System.out.println(m_strGotoTime);

            if(null != m_Activity_VODEvent)
            {
                Message msg     = new Message();
                msg.what        = 70;
                msg.arg1        = 1;
                m_Activity_VODEvent.sendMessage(msg);
            }
            if(null != m_Activity_VODEvent)
            {
                Message msg     = new Message();
                msg.what        = 22;
                m_Activity_VODEvent.sendMessage(msg);
            }
        }
    }

    @Override
    public void onListViewClose(View view) {
        // Closing hides only the list that was closed; any list below it stays visible.
        if(view == m_ListViewDates)
            m_ListViewDates.setVisibility(View.INVISIBLE);
        else if(view == m_ListViewHours)
            m_ListViewHours.setVisibility(View.INVISIBLE);
        else if(view == m_ListViewMinutes)
            m_ListViewMinutes.setVisibility(View.INVISIBLE);
        else if(view == m_ListViewSections)
            m_ListViewSections.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onListViewItemSelect(View view, String strItem) {
        // A chosen date opens a cleared hours list. Message 24 then fetches and fills the hours
        // for that date while the overlay is shown.
        if(view == m_ListViewDates)
        {
            m_strGotoDate = strItem;
            m_ListViewHours.ClearItems();
            m_ListViewHours.SetTitle("Select Hour(CH" + Integer.toString(m_JASocket.VOD_GetSelectChannel() + 1) + ")");
            m_ListViewHours.setVisibility(View.VISIBLE);

            if(null != m_Activity_VODEvent)
            {
                Message msg     = new Message();
                msg.what        = 70;
                msg.arg1        = 1;
                m_Activity_VODEvent.sendMessage(msg);
            }
            if(null != m_Activity_VODEvent)
            {
                Message msg     = new Message();
                msg.what        = 24;
                m_Activity_VODEvent.sendMessage(msg);
            }
        }
        else if(view == m_ListViewHours)
        {
            // The whole "date HH:00" item is stored; message 25 takes the hour from it.
            m_strGotoHour = strItem;
            m_ListViewMinutes.ClearItems();
            m_ListViewMinutes.SetTitle("Select Minute(CH" + Integer.toString(m_JASocket.VOD_GetSelectChannel() + 1) + ")");
            m_ListViewMinutes.setVisibility(View.VISIBLE);

            if(null != m_Activity_VODEvent)
            {
                Message msg     = new Message();
                msg.what        = 70;
                msg.arg1        = 1;
                m_Activity_VODEvent.sendMessage(msg);
            }
            if(null != m_Activity_VODEvent)
            {
                Message msg     = new Message();
                msg.what        = 25;
                m_Activity_VODEvent.sendMessage(msg);
            }
        }
        else if(view == m_ListViewMinutes)
        {
            // The entries that match the chosen minute are counted. Exactly one match seeks
            // straight to it and then moves to the next position. Zero or several matches open the
            // sections list, which message 26 fills.
            m_strGotoMinute = strItem;
            int iFindDataCount = 0;
            int iFindDataIndex = 0;
            for(int i = 0; i < m_JASocket.VOD_GetMinutesInfoCount(); i++)
            {
                if(m_strGotoMinute.compareTo(
                        m_JASocket.VOD_GetMinutesInfo(i).strDate + " " +
                                String.format("%02d:%02d", m_JASocket.VOD_GetMinutesInfo(i).iHour,
                                        m_JASocket.VOD_GetMinutesInfo(i).iMinute)) == 0 )
                {
                    iFindDataIndex  = i;
                    iFindDataCount++;
                }
            }
            if(1 == iFindDataCount)
            {
                m_ListViewDates.setVisibility(View.INVISIBLE);
                m_ListViewHours.setVisibility(View.INVISIBLE);
                m_ListViewMinutes.setVisibility(View.INVISIBLE);
                // After the seek, the dates, hours and minutes lists are hidden. VOD_GotoNext is
                // called after VOD_GotoPosition.
                m_JASocket.VOD_GotoPosition(m_JASocket.VOD_GetMinutesInfo(iFindDataIndex));
                m_JASocket.VOD_GotoNext();
            }
            else
            {
                m_ListViewSections.ClearItems();
                m_ListViewSections.SetTitle("Select Section(CH" + Integer.toString(m_JASocket.VOD_GetSelectChannel() + 1) + ")");
                m_ListViewSections.setVisibility(View.VISIBLE);

                if(null != m_Activity_VODEvent)
                {
                    Message msg     = new Message();
                    msg.what        = 70;
                    msg.arg1        = 1;
                    m_Activity_VODEvent.sendMessage(msg);
                }
                if(null != m_Activity_VODEvent)
                {
                    Message msg     = new Message();
                    msg.what        = 26;
                    m_Activity_VODEvent.sendMessage(msg);
                }
            }
        }
        else if(view == m_ListViewSections)
        {
            // All four lists are hidden. The chosen text is then matched against each entry
            // rebuilt as "strDate HH:mm section". The first match seeks and stops the loop, and if
            // nothing matches the position stays the same.
            m_ListViewDates.setVisibility(View.INVISIBLE);
            m_ListViewHours.setVisibility(View.INVISIBLE);
            m_ListViewMinutes.setVisibility(View.INVISIBLE);
            m_ListViewSections.setVisibility(View.INVISIBLE);
            for(int i = 0; i < m_JASocket.VOD_GetMinutesInfoCount(); i++)
            {
                if(strItem.compareTo(
                        m_JASocket.VOD_GetMinutesInfo(i).strDate + " " +
                                String.format("%02d:%02d %d", m_JASocket.VOD_GetMinutesInfo(i).iHour,
                                        m_JASocket.VOD_GetMinutesInfo(i).iMinute,
                                        m_JASocket.VOD_GetMinutesInfo(i).iSection) ) == 0)
                {
                    m_JASocket.VOD_GotoPosition(m_JASocket.VOD_GetMinutesInfo(i));
                    m_JASocket.VOD_GotoNext();
                    break;
                }
            }
        }
    }
}
