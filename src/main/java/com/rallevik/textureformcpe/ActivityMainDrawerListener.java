/*
 * Drawer listener installed by the main screen; when the drawer opens it only runs the base class
 * behaviour.
 */
package com.rallevik.textureformcpe;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

public final class ActivityMainDrawerListener
    extends DrawerLayout.SimpleDrawerListener {
  @Override
  public final void onDrawerOpened(View drawerView) {
    super.onDrawerOpened(drawerView);

  }
}
