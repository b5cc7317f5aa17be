/*
 * A plain record for one listed app; every field starts as an empty string.
 */
package informative.world.friend.simulator.main;

public class ExitAllAppsClass {
	
	public String app_name = "";
	public String app_description = "";
	public String app_pakage_name = "";
	public String app_icon_url = "";

}
