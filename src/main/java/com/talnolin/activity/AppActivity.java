/*
 * Builds the main app grid inside a horizontally scrolling menu container, choosing the layout by
 * whether a uid is stored. With no uid, the container gets only a left menu, the group button is
 * hidden and the menu button has its own listener; otherwise left and right menus are set up and
 * both buttons share one listener. The pages are transparent spacers around the app layout, and a
 * ScrollCalculator is sized from the screen width and a 260dp menu width. Back key handling reads
 * static open-menu flags on MenuHorizontalScrollView and an exiting flag on the application
 * object.
 */
package com.talnolin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talnolin.TalnoLin;
import com.talnolin.R;
import com.talnolin.adapter.AppGridAdapter;
import com.talnolin.adapter.LeftMenuAdapter;
import com.talnolin.ui.MenuHorizontalScrollView;
import com.talnolin.ui.ScrollCalculator;
import com.talnolin.view.AppGridView;
import com.talnolin.view.CommonUtils;
import com.talnolin.view.RightMenuView;

public class AppActivity extends Activity {


    private GridView appGrid;
    private AppGridAdapter appAdapter;
    private View[] pageViews;
    private View appLayout;
    private LayoutInflater inflater;
    MenuHorizontalScrollView scrollView;
    /**
     * Both listeners are created during field initialisation, before onCreate runs, and each holds
     * this activity.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AppMenuItemClickListener(this);
    private View.OnClickListener clickListener = new AppToolbarClickListener(this);
    private ImageButton menuButton;
    private ImageButton groupButton;
    private GridView leftMenu;
    private LeftMenuAdapter leftMenuAdapter;
    private RightMenuView rightMenu;
    private LinearLayout nullMenuLayout;
    TalnoLin talnoLin;
    int uid;
    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    public final MenuHorizontalScrollView getScrollView()
    {
        return scrollView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.v("AppActivity", "========onCreate=======");
        // The application context is cast to TalnoLin and this activity is registered with it.
        talnoLin = (TalnoLin)getApplicationContext();
        talnoLin.addActivity(this);
        inflater = LayoutInflater.from(this);
        prefs = getSharedPreferences("com.talnolin", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // -1 means no user id has been stored and selects the left-only layout.
        uid = prefs.getInt("uid", -1);
        if(uid == -1)
        {
            setContentView(inflater.inflate(R.layout.menu_scroll_view_only_left, null));
            // The adapter gets 1 in this branch and 5 in the logged-in branch.
            leftMenuAdapter = new LeftMenuAdapter(this, 1);
            leftMenu = (GridView)findViewById(R.id.leftMenu);
            leftMenu.setAdapter(leftMenuAdapter);
            nullMenuLayout = (LinearLayout)findViewById(R.id.layout_nullMenu);
            scrollView = (MenuHorizontalScrollView)findViewById(R.id.mScrollView);
            View leftSpacer = new View(this);
            leftSpacer.setBackgroundColor(Color.TRANSPARENT);
            appLayout = inflater.inflate(R.layout.app_activity_layout, null);
            appGrid = (AppGridView)appLayout.findViewById(R.id.gridview_app);
            // The pages are passed to setupMenus in this order: the spacer first, then the app
            // layout; the other branch adds a right spacer after them.
            pageViews = (new View[] {
                leftSpacer, appLayout
            });
            menuButton = (ImageButton)appLayout.findViewById(R.id.imgbtn_menu);
            groupButton = (ImageButton)appLayout.findViewById(R.id.imgbtn_group);
            // Hidden because this layout has no right menu for the button to open.
            groupButton.setVisibility(View.GONE);
            // 260dp converted to pixels; the calculator gets this and the screen width in pixels.
            int menuWidth = CommonUtils.dpToPx(this, 260F);
            int screenWidth = CommonUtils.getScreenWidth(this);
            // nullMenuLayout is passed where the other branch passes the right menu.
            scrollView.setupMenus(pageViews, new ScrollCalculator(screenWidth, menuWidth), leftMenu, nullMenuLayout);
            scrollView.bindLeftButton(menuButton);
            // This branch uses AppMenuClickListener rather than the shared clickListener.
            menuButton.setOnClickListener(new AppMenuClickListener(this));
        } else
        {
            setContentView(inflater.inflate(R.layout.menu_scroll_view, null));
            leftMenuAdapter = new LeftMenuAdapter(this, 5);
            leftMenu = (GridView)findViewById(R.id.leftMenu);
            leftMenu.setAdapter(leftMenuAdapter);
            rightMenu = (RightMenuView)findViewById(R.id.rightMenu);
            scrollView = (MenuHorizontalScrollView)findViewById(R.id.mScrollView);
            View leftSpacer = new View(this);
            View rightSpacer = new View(this);
            leftSpacer.setBackgroundColor(Color.TRANSPARENT);
            rightSpacer.setBackgroundColor(Color.TRANSPARENT);
            appLayout = inflater.inflate(R.layout.app_activity_layout, null);
            appGrid = (AppGridView)appLayout.findViewById(R.id.gridview_app);
            // Three pages, so the app layout sits between a left and a right transparent spacer.
            pageViews = (new View[] {
                leftSpacer, appLayout, rightSpacer
            });
            menuButton = (ImageButton)appLayout.findViewById(R.id.imgbtn_menu);
            groupButton = (ImageButton)appLayout.findViewById(R.id.imgbtn_group);
            int menuWidth = CommonUtils.dpToPx(this, 260F);
            int screenWidth = CommonUtils.getScreenWidth(this);
            scrollView.setupMenus(pageViews, new ScrollCalculator(screenWidth, menuWidth), leftMenu, rightMenu);
            scrollView.bindLeftButton(menuButton);
            // Both buttons are bound to the scroll view and then share one click listener.
            scrollView.bindRightButton(groupButton);
            menuButton.setOnClickListener(clickListener);
            groupButton.setOnClickListener(clickListener);
        }
        appAdapter = new AppGridAdapter(this);
        Log.v("sssdada", " " + appGrid);
        // appGrid is found inside appLayout in both branches, so it is set up here only once.
        appGrid.setAdapter(appAdapter);
        appGrid.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void onDestroy()
    {
        Log.v("AppActivity", "========onDestroy=======");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled = true;
        // Back is always consumed and closes an open menu first, left before right.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            if(MenuHorizontalScrollView.leftMenuOpen)
            {
                scrollView.snapLeftMenu();
            } else
            if(MenuHorizontalScrollView.rightMenuOpen)
            {
                scrollView.snapRightMenu();
            } else
            if(getIntent().getBooleanExtra("FromLeftMenu", false))
            {
                // exiting lives on the application object, so it is shared across activities; the
                // first press sets it and shows a toast, and a later press shows the confirm
                // dialog instead, since nothing here resets it.
                if(!talnoLin.exiting)
                {
                    talnoLin.exiting = true;
                    Toast.makeText(this, R.string.is_exit, Toast.LENGTH_SHORT).show();
                } else
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getResources().getString(R.string.system_info));
                    builder.setMessage(getResources().getString(R.string.confirm_exit));
                    // Confirming runs LogoutDialogListener, and cancelling runs
                    // NoopDialogListener.
                    builder.setPositiveButton(getResources().getString(R.string.ok), new LogoutDialogListener(this));
                    builder.setNegativeButton(getResources().getString(R.string.cancel), new NoopDialogListener(this));
                    builder.show();
                }
            } else
            {
                finish();
            }
        } else
        {
            // Keys other than Back fall through to the default handling, and its result is
            // returned.
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * This override and the other lifecycle overrides after onCreate only log the transition and
     * delegate to super.
     */
    @Override
    protected void onPause()
    {
        Log.v("AppActivity", "========onPause=======");
        super.onPause();
    }

    @Override
    protected void onRestart()
    {
        Log.v("AppActivity", "========onRestart=======");
        super.onRestart();
    }

    @Override
    protected void onResume()
    {
        Log.v("AppActivity", "========onResume=======");
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        Log.v("AppActivity", "========onStart=======");
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        Log.v("AppActivity", "========onStop=======");
        super.onStop();
    }
    
}
