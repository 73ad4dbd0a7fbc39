// Stand-in for the cocos2d-x plug-in framework's user-plug-in interface, with the methods UserHsk implements.
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceUser {
	public void configDeveloperInfo(Hashtable<String, String> cpInfo);

	public void login();

	public void logout();

	public boolean isLogined();

	public String getSessionID();

	public void setDebugMode(boolean debug);

	public String getSDKVersion();

	public String getPluginVersion();
}
