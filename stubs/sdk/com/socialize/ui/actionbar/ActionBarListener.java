// Stand-in for the Socialize SDK's com.socialize.ui.actionbar.ActionBarListener (the type of showActionBar's last argument).
package com.socialize.ui.actionbar;

public interface ActionBarListener {
}
