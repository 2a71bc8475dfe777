/*
 * An Activity with no members of its own, so it runs only the default Activity behaviour.
 */
package com.gallalia.wsp.shopsn.wxapi;

import android.app.Activity;

public class WXPayEntryActivity extends Activity
{
}
