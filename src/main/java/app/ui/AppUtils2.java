package app.ui;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.rallevik.textureformcpe.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class AppUtils2 {

    public static String hash(String password)  {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            md.update(password.getBytes());
            byte[] digest = md.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aDigest: digest) {
                hexString.append(String.format("%02x", 0xFF & aDigest));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return password;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public static String formatTimeAgo(Context context, long timeLong) {
        if (timeLong < 1000000000000L) {
            timeLong *= 1000;
        }

        long timeNow = System.currentTimeMillis();
        if (timeLong > timeNow || timeLong <= 0) {
            return null;
        }

        final long diff = timeNow - timeLong;
        if (diff < 60 * 1000) {
            return context.getString(R.string.just_now);
        }

        if (diff < 2 * 60 * 1000) {
            return context.getString(R.string.a_minute_ago);
        }

        if (diff < 50 * 60 * 1000) {
            return ((int) (diff / (60 * 1000))) + " " + context.getString(R.string.minutes_ago);
        }

        if (diff < 90 * 60 * 1000) {
            return context.getString(R.string.an_hour_ago);
        }

        if (diff < 24 * 60 * 60 * 1000) {
            return ((int) (diff / (60 * 60 * 1000))) + " " + context.getString(R.string.hours_ago);
        }

        if (diff < 48 * 60 * 60 * 1000) {
            return context.getString(R.string.yesterday);
        }

        if ((diff / (24 * 60 * 60 * 1000)) >= 7) {
            SimpleDateFormat format = new SimpleDateFormat("dd MMMM, yyyy");
            return format.format(new Date(timeLong));
        }
        return ((int) (diff / (24 * 60 * 60 * 1000))) + " " + context.getString(R.string.days_ago);
    }
}
