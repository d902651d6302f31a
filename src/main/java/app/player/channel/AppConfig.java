package app.player.channel;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.util.Log;

import app.auth.ConfigCallback;
import util.log.text.core.AppLogger;
import app.player.channel.util.CommonUtil;
import app.util.CpuInfo;
import app.util.DeviceId;

import com.studio.pandabin.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.sopcast.android.SopCast;

public class AppConfig {
    public static int appVersionCode = 1;
    public static String appVersionName = "";
    public static boolean sysHasNeon = false;
    public static int maxCpuFrequency = 1500000;
    public static int sysArmArch = -1;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static float screenDensity;
    public static String deviceMac = "";
    public static int sdkVersion = 0;
    public static String osVersion = "";
    public static String language = "";
    public static String country = "";
    public static AppConstants.StreamType mediaType = AppConstants.StreamType.TS;
    public static final String tokenStringA = "TyjRtKmojjjSwGtKZPEm";
    public static final String switchFlag = "jSAbzegpHdtKjjLREmEmAbMKzyTatKZPEmErRVDrzyzyZtcptzYxABrjABjRZtABrjABjRfVZtjSZPtSmoJwTatSZtABrjABjRfVZtABrjABjRcptzvv";
    public static String packageName = "org.sopcast.android";
    public static String appName;
    public static String userAgent;
    // a trial build leaves the activity open when it opens the wireless settings
    public static boolean isTrial = false;
    public Context context;

    static {
        StringDecoder.decode("");
        StringDecoder.decode("");
    }

    public AppConfig(Context context) {
        this.context = context;
        Log.d("BSCf", "##### LOG_DEBUG\uff1afalse");
        Log.d("BSCf", "##### BuildConfig.FLAVOR\uff1aP2Camera");
        Locale locale = Build.VERSION.SDK_INT >= 24 ? LocaleList.getDefault().get(0) : Locale.getDefault();
        language = locale.getLanguage();
        country = locale.getCountry();
        String tag = StringDecoder.decode("");
        StringBuilder languageBuilder = new StringBuilder();
        languageBuilder.append("##### language\uff1a");
        AppLogger.appendLogValue(languageBuilder, language, "Og==");
        Log.d(tag, languageBuilder.append(country).toString());
        StringDecoder.decode("");
        StringBuilder modelBuilder = new StringBuilder();
        modelBuilder.append("Build.MODEL\uff1a");
        AppLogger.appendLogValue(modelBuilder, Build.MODEL, "RSMXCAldTSF2I2R2jI2r");
        modelBuilder.append(Build.BOARD).toString();
        packageName = this.context.getPackageName().toString();
        AppLogger.logBuilder("JzIhBw==").append("packageName=").append(packageName).toString();
        new DeviceId(context);
        StringDecoder.decode("");
        String uuidLine = "uuid=" + DeviceId.uuid.toString();
        try {
            appVersionName = this.context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AppLogger.logBuilder("JzIhBw==").append("app_versionName=").append(appVersionName).toString();
        try {
            appVersionCode = this.context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AppLogger.logBuilder("JzIhBw==").append("app_versionCode=").append(appVersionCode).toString();
        appName = this.context.getString(R.string.app_name);
        userAgent = String.format(ConfigCallback.buildHeader(1), appName, appVersionName, Build.VERSION.RELEASE, Build.MODEL);
        DisplayMetrics displayMetrics = SopCast.displayMetrics;
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        screenDensity = displayMetrics.density;
        AppLogger.logBuilder("JzIhBw==").append("width=").append(screenWidth).toString();
        StringDecoder.decode("");
        String heightLine = "height=" + screenHeight;
        StringDecoder.decode("");
        String densityLine = "density=" + screenDensity;
        if (Locale.getDefault().getLanguage().indexOf("zh") != -1) {
            StringDecoder.decode("");
        }
        new CpuInfo();
        CpuInfo.getArmArchitecture();
        sysArmArch = CpuInfo.getArmArchitecture();
        sysHasNeon = CpuInfo.hasNeon;
        AppLogger.logBuilder("JzIhBw==").append("sysArmArchitecture=").append(sysArmArch).toString();
        StringDecoder.decode("");
        String neonLine = "sysHasNeon=" + sysHasNeon;
        osVersion = Build.VERSION.RELEASE;
        AppLogger.logBuilder("JzIhBw==").append("sysVersion=").append(osVersion).toString();
        sdkVersion = Build.VERSION.SDK_INT;
        AppLogger.logBuilder("JzIhBw==").append("sysVerCode=").append(sdkVersion).toString();
        // Read cpu0's maximum frequency and scale it by the number of cores
        String cpuFreqText = "";
        try {
            InputStream inputStream = new ProcessBuilder("/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq").start().getInputStream();
            byte[] buffer = new byte[24];
            while (inputStream.read(buffer) != -1) {
                cpuFreqText = cpuFreqText + new String(buffer);
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            cpuFreqText = "N/A";
        }
        int cpuFreq = 0;
        try {
            cpuFreq = Integer.parseInt(cpuFreqText.trim());
        } catch (NumberFormatException e) {
        }
        if (cpuFreq > 0) {
            maxCpuFrequency = Runtime.getRuntime().availableProcessors() * cpuFreq;
        } else {
            maxCpuFrequency = Runtime.getRuntime().availableProcessors() * maxCpuFrequency;
        }
        AppLogger.logBuilder("JzIhBw==").append("maxCF=").append(maxCpuFrequency).toString();
        WifiInfo connectionInfo = ((WifiManager) context.getSystemService("wifi")).getConnectionInfo();
        String macAddress;
        if (connectionInfo != null && connectionInfo.getMacAddress() != null) {
            macAddress = connectionInfo.getMacAddress();
            AppLogger.logValue("EggECEVUAgADQg==", AppLogger.logBuilder("JzIhBw=="), macAddress);
        } else {
            macAddress = CommonUtil.getMacAddress();
            AppLogger.logValue("ABUKUUVUAgADQg==", AppLogger.logBuilder("JzIhBw=="), macAddress);
        }
        AppLogger.logBuilder("JzIhBw==").append("strMAC: ").append(macAddress).toString();
        if (!macAddress.equals("") && macAddress.length() == 17) {
            deviceMac = macAddress.substring(0, 2) + macAddress.substring(3, 5) + macAddress.substring(6, 8) + macAddress.substring(9, 11) + macAddress.substring(12, 14) + macAddress.substring(15, 17);
            deviceMac = deviceMac.toUpperCase();
            AppLogger.logBuilder("JzIhBw==").append("macAddress: ").append(deviceMac).toString();
        }
        String manufacturer = Build.MANUFACTURER;
        Log.d(StringDecoder.decode(""), "manufacturer: " + manufacturer);
        int savedVodMediaType = CommonUtil.getIntPref("VOD_MEDIA_TYPE", -1);
        if ((manufacturer.toLowerCase().equals("huawei") || manufacturer.toLowerCase().equals("google")) && savedVodMediaType == -1) {
            CommonUtil.putIntPref(StringDecoder.decode(""), 1);
            Log.d(StringDecoder.decode(""), "set SP_MEDIA_TYPE: 1...");
        }
        int mediaTypePref = CommonUtil.getIntPref(StringDecoder.decode(""), -1);
        if (mediaTypePref == 1) {
            mediaType = AppConstants.StreamType.TS;
            StringDecoder.decode("");
            StringDecoder.decode("");
        } else if (mediaTypePref == 0) {
            mediaType = AppConstants.StreamType.M3U8;
            StringDecoder.decode("");
            StringDecoder.decode("");
        }
    }
}
