/*
 * Shows a full-screen account menu whose four rows open the person info, company location, company
 * info and change-password screens. Every row, the back button and the menu button use this
 * activity as click listener, so each tap lands in onClickEvent. That method picks the action by
 * comparing the clicked view with the stored fields. The menu button opens a drop-down popup with
 * shortcuts to MainActivity and MessageActivity, built fresh on each tap.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;

public class AccountManagerActivity extends BaseActivity
{
    private LinearLayout companyLocationLl;
    private LinearLayout companyInfoLl;
    private LinearLayout changePasswordLl;
    private LinearLayout personInfoLl;
    private ImageView backIv;
    private RelativeLayout menuRl;
    private PopupWindow menuPopupWindow;
    @Override
    public void setContentLayout()
    {
        setFullScreen( true );
        setContentView( R.layout.account_manager_layout );
    }

    @Override
    public void beforeInitView()
    {

    }

    @Override
    public void initView()
    {

        // Each lookup is followed at once by listener registration, so an id missing from
        // account_manager_layout would make the next call throw.
        companyLocationLl = (LinearLayout) findViewById( R.id.ll_company_location );
        companyLocationLl.setOnClickListener( this );
        companyInfoLl = (LinearLayout) findViewById( R.id.ll_company_info );
        companyInfoLl.setOnClickListener( this );
        changePasswordLl = (LinearLayout) findViewById( R.id.ll_change_password);
        changePasswordLl.setOnClickListener( this );
        personInfoLl = (LinearLayout) findViewById( R.id.ll_person_info);
        personInfoLl.setOnClickListener( this );
        backIv = (ImageView) findViewById( R.id.iv_back );
        backIv.setOnClickListener( this );
        menuRl = (RelativeLayout) findViewById( R.id.rl_menu );
        menuRl.setOnClickListener( this );

    }

    @Override
    public void afterInitView()
    {

    }

    @Override
    public void onClickEvent(View v)
    {
        // The checks are plain ifs, not else-ifs; since the fields are distinct views, one click
        // triggers at most one branch. The first four branches use BaseActivity's class-based
        // startActivity helper.
        if(v==personInfoLl){
            startActivity( PersonInfoActivity.class );
        }
        if(v==companyLocationLl){
            startActivity( CompanyLocationActivity.class );
        }
        if(v==companyInfoLl){
            startActivity( CompanyInfoActivity.class );
        }
        if(v==changePasswordLl){
            startActivity( ChangePasswordActivity.class );
        }
        if (v==backIv){
            finish();
        }
        if(v==menuRl){
            initMenuPopupWindow( v );
        }
    }
    /**
     * Anchors the popup below view, offset 70 pixels left and 20 up. It is focusable with a
     * transparent background, so it takes touches and outside taps can close it.
     */
    public void initMenuPopupWindow(View view)
    {
        View contentView = getLayoutInflater().inflate( R.layout.item_popupwindwo_menu, null );
        menuPopupWindow = new PopupWindow( contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        menuPopupWindow.setFocusable( true );
        menuPopupWindow.setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
        menuPopupWindow.showAsDropDown( view, -70, -20 );
        menuPopupWindow.setOutsideTouchable( true );
        LinearLayout llHome = (LinearLayout) contentView.findViewById( R.id.ll_menu_home );
        LinearLayout llMessage = (LinearLayout) contentView.findViewById( R.id.ll_menu_message );
        llHome.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Writes "1" under "toSorta" in shared preferences before launching MainActivity,
                // then closes the popup.
                SharedPreferencesUtils.setStringValue( AccountManagerActivity.this, "toSorta", "1" );
                Intent intent = new Intent(  AccountManagerActivity.this, MainActivity.class );
                startActivity( intent );
                menuPopupWindow.dismiss();
            }
        } );
        llMessage.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each item dismisses the popup after starting its target, through the
                // menuPopupWindow field set above.
                startActivity( MessageActivity.class );
                menuPopupWindow.dismiss();
            }
        } );
    }
}
