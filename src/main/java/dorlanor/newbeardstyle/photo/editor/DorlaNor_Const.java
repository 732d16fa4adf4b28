/*
 * Holds app-wide constants: an ad-network app id, an ad on/off flag, and link, store, contact and
 * privacy-policy strings. The privacy screen loads PRIVACY_POLICY.
 */
package dorlanor.newbeardstyle.photo.editor;

public class DorlaNor_Const {

  public static  final  String START_APP_ID="YOUR_STARTAPP_APP_ID";

  public static boolean isActive_adMob=false;

  public static String ADS_BY="<a href='https://privacy.sample-studio.example/home'>Ads by Sample Studio</a>";

  public static String SHARE_APP = "https://play.google.com/store/apps/developer?id=Sample%20Studio&hl=en";

  public static String PRIVACY_POLICY = "https://privacy.sample-studio.example/home";

  public static String EMAIL_ADD = "contact@sample-studio.example";

}
