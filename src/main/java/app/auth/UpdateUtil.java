package app.auth;

import android.os.StrictMode;
import android.text.TextUtils;

import app.player.channel.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.sopcast.android.beans.UpdateInfo;

public class UpdateUtil {

    public static UpdateInfo updateInfo;

    static {
        StringDecoder.decode("");
    }

    public static String getKey(String input, int sub) {
        String str;
        String str2 = "";
        try {
            str = buildKey(input, sub);
        } catch (Exception e) {
            e.printStackTrace();
            str = str2;
        }
        return str;
    }

    public static String decodeResponse(String input, String authToken) {
        String str;
        String str2 = "";
        try {
            str = decodePayload(input, authToken);
        } catch (Exception e) {
            e.printStackTrace();
            str = str2;
        }
        return str;
    }

    public void checkUpdate() {
        String url = AuthManager.getUrlFor(AuthManager.Endpoint.UPDATE);
        if (!url.equals("")) {
            new UpdateThread(this, url).start();
        }
    }

    public static String getJsonItem(String jsonString, int group, int idx) {
        String jsonItem = "";
        try {
            return new JSONObject(jsonString).getJSONArray("0").getJSONArray(group).getString(idx);
        } catch (JSONException e) {
            e.printStackTrace();
            return jsonItem;
        }
    }

    // Builds the key from single characters of library string constants and the 2-char code table
    public static String buildKey(String str, int type) {
        String str3 = "";
        String key = a.g.b.a.k.a_5;
        String keyA = b.f.a.a.k.f.a_2.c_4;
        String keyB = b.f.a.a.k.f.a_2.i;
        String keyC = b.f.a.a.k.f.a_2.g_3;
        String str4 = type == 0 ? charAt(keyA, 15) + charAt(key, 10) + charAt(keyB, 4) + charAt(key, 20) + charAt(key, 7) + charAt(key, 1) + charAt(keyC, 4) + charAt(keyB, 5) : "";
        if (type == 1) {
            str4 = charAt(keyB, 1) + charAt(keyB, 7) + charAt(keyC, 1) + charAt(key, 9);
        }

        if (type == 2) {
            str4 = charAt(keyB, 7) + charAt(key, 3) + charAt(keyB, 9) + charAt(keyB, 1) + charAt(keyC, 1) + charAt(keyC, 4);
        }
        List listA = new ArrayList(Arrays.asList(charAt(key, 12), charAt(keyB, 0), charAt(key, 8), charAt(key, 17), charAt(key, 10), "f", charAt(keyA, 16), charAt(key, 0), charAt(key, 20), "j", charAt(key, 29), charAt(keyA, 24), charAt(key, 11), charAt(key, 16), charAt(key, 19), charAt(key, 28), "q", charAt(key, 18), charAt(key, 7), charAt(key, 1), charAt(keyB, 7), "v", charAt(keyA, 7), "x", charAt(keyC, 2), "z", charAt(key, 4), charAt(key, 5), charAt(key, 14)));
        List listB = new ArrayList(Arrays.asList("ze", "IG", "gp", "tS", "tK", "eD", "wG", "Hd", "Ta", "Mz", "NV", "zy", "Xg", "ZP", "Jw", "Ab", "vS", "mo", "jR", "Em", "Dr", "lr", "cW", "JW", "yw", "yL", "Ns", "gh", "ia"));
        for (String subStr : splitChunks(str, 2)) {
            for (int i = 0; i < listB.size(); i++) {
                if (subStr.equals(listB.get(i))) {
                    str3 = str3 + ((String) listA.get(i));
                    break;
                }
            }
        }
        return charAt(key, 0) + charAt(key, 1) + charAt(key, 2) + charAt(key, 3) + charAt(keyC, 0) + charAt(key, 4) + charAt(key, 5) + charAt(key, 6) + str3 + joinKey(key, keyA) + str4;
    }

    public static List<String> splitChunks(String text, int size) {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        List<String> chunks = new ArrayList<>();
        for (int i = 0; i < text.length(); i += size) {
            chunks.add(text.substring(i, Math.min(text.length(), size + i)));
        }
        return chunks;
    }

    public static String joinKey(String key, String keyB) {
        String charAt = charAt(key, 5);
        String charAt2 = charAt(key, 12);
        String charAt3 = charAt(key, 3);
        String charAt4 = charAt(key, 20);
        String charAt5 = charAt(key, 6);
        return TextUtils.join("", new String[]{charAt, charAt2, charAt3, charAt4, charAt5, "v", "2", charAt(key, 6)});
    }

    public static String charAt(String str, int index) {
        return Character.toString(str.charAt(index));
    }

    // Maps each 2-char code of the payload (table row 1) to its value (table row 0), then URL-decodes
    public static String decodePayload(String payload, String authToken) throws UnsupportedEncodingException {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        List listA = new ArrayList(Arrays.asList(
                getJsonItem(authToken, 0, 0),
                getJsonItem(authToken, 0, 1),
                getJsonItem(authToken, 0, 2),
                getJsonItem(authToken, 0, 3),
                getJsonItem(authToken, 0, 4),
                getJsonItem(authToken, 0, 5),
                getJsonItem(authToken, 0, 6),
                getJsonItem(authToken, 0, 7),
                getJsonItem(authToken, 0, 8),
                getJsonItem(authToken, 0, 9),
                getJsonItem(authToken, 0, 10),
                getJsonItem(authToken, 0, 11),
                getJsonItem(authToken, 0, 12),
                getJsonItem(authToken, 0, 13),
                getJsonItem(authToken, 0, 14),
                getJsonItem(authToken, 0, 15),
                getJsonItem(authToken, 0, 16),
                getJsonItem(authToken, 0, 17),
                getJsonItem(authToken, 0, 18),
                getJsonItem(authToken, 0, 19),
                getJsonItem(authToken, 0, 20),
                getJsonItem(authToken, 0, 21),
                getJsonItem(authToken, 0, 22),
                getJsonItem(authToken, 0, 23),
                getJsonItem(authToken, 0, 24),
                getJsonItem(authToken, 0, 25),
                getJsonItem(authToken, 0, 26),
                getJsonItem(authToken, 0, 27),
                getJsonItem(authToken, 0, 28),
                getJsonItem(authToken, 0, 29),
                getJsonItem(authToken, 0, 30),
                getJsonItem(authToken, 0, 31),
                getJsonItem(authToken, 0, 32),
                getJsonItem(authToken, 0, 33),
                getJsonItem(authToken, 0, 34),
                getJsonItem(authToken, 0, 35),
                getJsonItem(authToken, 0, 36),
                getJsonItem(authToken, 0, 37),
                getJsonItem(authToken, 0, 38),
                getJsonItem(authToken, 0, 39),
                getJsonItem(authToken, 0, 40),
                getJsonItem(authToken, 0, 41),
                getJsonItem(authToken, 0, 42),
                getJsonItem(authToken, 0, 43),
                getJsonItem(authToken, 0, 44),
                getJsonItem(authToken, 0, 45),
                getJsonItem(authToken, 0, 46),
                getJsonItem(authToken, 0, 47),
                getJsonItem(authToken, 0, 48),
                getJsonItem(authToken, 0, 49),
                getJsonItem(authToken, 0, 50),
                getJsonItem(authToken, 0, 51),
                getJsonItem(authToken, 0, 52),
                getJsonItem(authToken, 0, 53),
                getJsonItem(authToken, 0, 54),
                getJsonItem(authToken, 0, 55),
                getJsonItem(authToken, 0, 56),
                getJsonItem(authToken, 0, 57),
                getJsonItem(authToken, 0, 58),
                getJsonItem(authToken, 0, 59),
                getJsonItem(authToken, 0, 60),
                getJsonItem(authToken, 0, 61),
                getJsonItem(authToken, 0, 62),
                getJsonItem(authToken, 0, 63),
                getJsonItem(authToken, 0, 64),
                getJsonItem(authToken, 0, 65),
                getJsonItem(authToken, 0, 66),
                getJsonItem(authToken, 0, 67),
                getJsonItem(authToken, 0, 68),
                getJsonItem(authToken, 0, 69),
                getJsonItem(authToken, 0, 70),
                getJsonItem(authToken, 0, 71),
                getJsonItem(authToken, 0, 72),
                getJsonItem(authToken, 0, 73),
                getJsonItem(authToken, 0, 74),
                getJsonItem(authToken, 0, 75),
                getJsonItem(authToken, 0, 76),
                getJsonItem(authToken, 0, 77),
                getJsonItem(authToken, 0, 78),
                getJsonItem(authToken, 0, 79),
                getJsonItem(authToken, 0, 80),
                getJsonItem(authToken, 0, 81),
                getJsonItem(authToken, 0, 82),
                getJsonItem(authToken, 0, 83),
                getJsonItem(authToken, 0, 84)));

        List listB = new ArrayList(Arrays.asList(
                getJsonItem(authToken, 1, 0),
                getJsonItem(authToken, 1, 1),
                getJsonItem(authToken, 1, 2),
                getJsonItem(authToken, 1, 3),
                getJsonItem(authToken, 1, 4),
                getJsonItem(authToken, 1, 5),
                getJsonItem(authToken, 1, 6),
                getJsonItem(authToken, 1, 7),
                getJsonItem(authToken, 1, 8),
                getJsonItem(authToken, 1, 9),
                getJsonItem(authToken, 1, 10),
                getJsonItem(authToken, 1, 11),
                getJsonItem(authToken, 1, 12),
                getJsonItem(authToken, 1, 13),
                getJsonItem(authToken, 1, 14),
                getJsonItem(authToken, 1, 15),
                getJsonItem(authToken, 1, 16),
                getJsonItem(authToken, 1, 17),
                getJsonItem(authToken, 1, 18),
                getJsonItem(authToken, 1, 19),
                getJsonItem(authToken, 1, 20),
                getJsonItem(authToken, 1, 21),
                getJsonItem(authToken, 1, 22),
                getJsonItem(authToken, 1, 23),
                getJsonItem(authToken, 1, 24),
                getJsonItem(authToken, 1, 25),
                getJsonItem(authToken, 1, 26),
                getJsonItem(authToken, 1, 27),
                getJsonItem(authToken, 1, 28),
                getJsonItem(authToken, 1, 29),
                getJsonItem(authToken, 1, 30),
                getJsonItem(authToken, 1, 31),
                getJsonItem(authToken, 1, 32),
                getJsonItem(authToken, 1, 33),
                getJsonItem(authToken, 1, 34),
                getJsonItem(authToken, 1, 35),
                getJsonItem(authToken, 1, 36),
                getJsonItem(authToken, 1, 37),
                getJsonItem(authToken, 1, 38),
                getJsonItem(authToken, 1, 39),
                getJsonItem(authToken, 1, 40),
                getJsonItem(authToken, 1, 41),
                getJsonItem(authToken, 1, 42),
                getJsonItem(authToken, 1, 43),
                getJsonItem(authToken, 1, 44),
                getJsonItem(authToken, 1, 45),
                getJsonItem(authToken, 1, 46),
                getJsonItem(authToken, 1, 47),
                getJsonItem(authToken, 1, 48),
                getJsonItem(authToken, 1, 49),
                getJsonItem(authToken, 1, 50),
                getJsonItem(authToken, 1, 51),
                getJsonItem(authToken, 1, 52),
                getJsonItem(authToken, 1, 53),
                getJsonItem(authToken, 1, 54),
                getJsonItem(authToken, 1, 55),
                getJsonItem(authToken, 1, 56),
                getJsonItem(authToken, 1, 57),
                getJsonItem(authToken, 1, 58),
                getJsonItem(authToken, 1, 59),
                getJsonItem(authToken, 1, 60),
                getJsonItem(authToken, 1, 61),
                getJsonItem(authToken, 1, 62),
                getJsonItem(authToken, 1, 63),
                getJsonItem(authToken, 1, 64),
                getJsonItem(authToken, 1, 65),
                getJsonItem(authToken, 1, 66),
                getJsonItem(authToken, 1, 67),
                getJsonItem(authToken, 1, 68),
                getJsonItem(authToken, 1, 69),
                getJsonItem(authToken, 1, 70),
                getJsonItem(authToken, 1, 71),
                getJsonItem(authToken, 1, 72),
                getJsonItem(authToken, 1, 73),
                getJsonItem(authToken, 1, 74),
                getJsonItem(authToken, 1, 75),
                getJsonItem(authToken, 1, 76),
                getJsonItem(authToken, 1, 77),
                getJsonItem(authToken, 1, 78),
                getJsonItem(authToken, 1, 79),
                getJsonItem(authToken, 1, 80),
                getJsonItem(authToken, 1, 81),
                getJsonItem(authToken, 1, 82),
                getJsonItem(authToken, 1, 83),
                getJsonItem(authToken, 1, 84)));
        String str3 = "";

        for (String subStr : splitChunks(payload, 2)) {
            for (int i = 0; i < listB.size(); i++) {
                if (subStr.equals(listB.get(i))) {
                    str3 = str3 + ((String) listA.get(i));
                    break;
                }
            }
        }

        return URLDecoder.decode(str3, "UTF-8").replaceAll("1#1", "%").replaceAll("2#2", "+");
    }
}
