/*
 * Handles incoming Firebase Cloud Messaging data messages for the game, turns them into system
 * notifications and keeps the device's messaging token in the Firebase database. onMessageReceived
 * reads the payload's "type" field and builds an Intent for it: a store or web link, a named
 * activity, a video, a share, a local broadcast, or a game invite or acceptance carrying the
 * sender's details. It hands that Intent to one of three notification builders, which share the
 * notification manager field and the count field used as the notification ID. The image builder
 * downloads its picture first and falls back to the text builder when that fails.
 */
package snakes.ladders.playonline.sapsidi.game;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class MyfireDemoMessageService extends FirebaseMessagingService
{
    private SharedPreferences prefSnakeData;
    private FirebaseDatabase mFirebaseInstance;
    private DatabaseReference mFirebaseDatabase;
    private final int UNIQUE_NOTIFICATION_ID = 422;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    /**
     * Incremented before every notify, so the first notification gets ID 43, the next 44, and so
     * on; distinct IDs keep a new notification from replacing an earlier one, but only for the
     * life of this service instance.
     */
    private int count = 42;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        prefSnakeData = getApplicationContext().getSharedPreferences("userSnake", MODE_PRIVATE);

        Map<String,String> map = remoteMessage.getData();
        String not_type =map.get("type");

        // Routing reads only the data payload, so a message with no "type" key is dropped here
        // even if it also carries a notification payload.
        if(not_type == null)
            return;

        // Types are matched ignoring case; for app_download the "ID" field holds a complete URI
        // that ACTION_VIEW opens as is.
        if(not_type.equalsIgnoreCase("app_download")) //for app download
        {
            String strPlayStoreUrl = map.get("ID");
            Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
            notificationIntent.setData(Uri.parse(strPlayStoreUrl));

            // A missing or empty "image" goes straight to the text-only notification; otherwise
            // the image builder is tried, and it falls back to text on its own if the download
            // fails.
            if(map.get("image") != null && !map.get("image").equalsIgnoreCase("")){
                ShowCommonNotificationWithImage(map.get("image"),notificationIntent,map.get("title"),map.get("desc"));
            }
            else
            {
                SendNotificationWithouIMG(map.get("title"),map.get("desc"),notificationIntent);
            }
        }
        else if(not_type.equalsIgnoreCase("app_marketing"))
        {
            Intent notificationIntent;
            try {
                // For marketing the "ID" field is a package name; the market: scheme opens the
                // store app, and if building that Intent throws, the catch opens the store's web
                // page for the same ID instead.
                Uri uri = Uri.parse("market://details?id="+Uri.parse(map.get("ID")));
                notificationIntent = new Intent(Intent.ACTION_VIEW, uri);
            }catch (Exception e){
                notificationIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id="+map.get("ID")));
            }

            if(map.get("image") != null && !map.get("image").equalsIgnoreCase("")){
                ShowCommonNotificationWithImage(map.get("image"),notificationIntent,map.get("title"),map.get("desc"));
            }
            else
            {
                SendNotificationWithouIMG(map.get("title"),map.get("desc"),notificationIntent);
            }
        }
        else if(not_type.equalsIgnoreCase("open_class"))
        {
            Intent notIntent = new Intent();
            // "ID" must be a fully qualified activity class name in this app; setClassName does
            // not check that the class exists.
            notIntent.setClassName(getApplicationContext(), map.get("ID"));

            if(map.get("image") != null && !map.get("image").equalsIgnoreCase("")){
                ShowCommonNotificationWithImage(map.get("image"),notIntent,map.get("title"),map.get("desc"));
            }
            else
            {
                SendNotificationWithouIMG(map.get("title"),map.get("desc"),notIntent);
            }
        }
        else if(not_type.equalsIgnoreCase("youtube"))
        {
            try {
                // The video id is the text after the last slash of "ID", so an ID ending in
                // "/abc123" gives "abc123"; with no slash, lastIndexOf returns -1, +1 makes 0 and
                // the whole ID is used. A missing ID throws a NullPointerException that the catch
                // below prints, and no notification is shown.
                String video_js = map.get("ID").substring(map.get("ID").lastIndexOf("/")+1);
                String img_url = "http://img.youtube.com/vi/"+video_js+"/0.jpg";
                // A watch link is rebuilt and its v parameter read back, giving vnd.youtube:abc123
                // for the example, a scheme that only an installed video app handles.
                Uri uri = Uri.parse("vnd.youtube:" + Uri.parse("http://www.youtube.com/watch?v="+video_js).getQueryParameter("v"));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // resolveActivity returns null when no installed app handles that scheme; then the
                // tap opens the web watch page instead, and no thumbnail is shown.
                if(intent.resolveActivity(getPackageManager()) != null)
                {
                    ShowCommonNotificationWithImage(img_url,intent,map.get("title"),map.get("desc"));
                }
                else
                {
                    Intent notificationIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.youtube.com/watch?v="+video_js));
                    SendNotificationWithouIMG(map.get("title"),map.get("desc"),notificationIntent);
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if(not_type.equalsIgnoreCase("website"))
        {
            String strUrl = map.get("ID");
            Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
            notificationIntent.setData(Uri.parse(strUrl));

            if(map.get("image") != null && !map.get("image").equalsIgnoreCase("")){
                ShowCommonNotificationWithImage(map.get("image"),notificationIntent,map.get("title"),map.get("desc"));
            }
            else
            {
                SendNotificationWithouIMG(map.get("title"),map.get("desc"),notificationIntent);
            }
        }
        else if(not_type.equalsIgnoreCase("share_app"))
        {
            // For share_app, "ID" is the package name placed in the store link, and the "image"
            // field is reused as a flag: "Yes" limits the share to the com.whatsapp package.
            ShowNotificationWithShareAppWhatsApp(map.get("title"),map.get("desc"),map.get("ID"),map.get("image"));
        }
        else if(not_type.equalsIgnoreCase("LeaveGame"))
        {
            // Shows nothing; an in-process broadcast with action BrodcastForMSG lets any screen
            // registered for it react to the other player leaving.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("BrodcastForMSG"));
        }
        else
        {
            // Every remaining type is a game message; these five fields describe the sender (name,
            // email, message, messaging token, user id) and are forwarded as extras.
            String StrtName = map.get("StrtName");
            String StrtEmail = map.get("StrtEmail");
            String StrMessage = map.get("StrMessage");
            String StrToken = map.get("StrToken");
            String StrUserID = map.get("StrUserID");
            // An invite opens NoificationConfirmScreen, whose OK button replies with type
            // "accept", which arrives on the inviter's device in the else branch below.
            if(not_type.equalsIgnoreCase("request")) //Request From Any user
            {
                Intent notificationIntent = new Intent();
                notificationIntent.putExtra("StrtName", StrtName);
                notificationIntent.putExtra("StrtEmail", StrtEmail);
                notificationIntent.putExtra("StrMessage", StrMessage);
                notificationIntent.putExtra("StrToken", StrToken);
                notificationIntent.putExtra("StrUserID", StrUserID);
                notificationIntent.setClassName(getApplicationContext(), "snakes.ladders.playonline.sapsidi.game.NoificationConfirmScreen");
                // NEW_TASK is needed because the notification starts the activity from outside any
                // task; CLEAR_TASK drops whatever screens the app had open.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                SendNotificationWithouIMG("Snake and Ladder - Online",StrtName + " Requested you to play online game !",notificationIntent);
            }
            else // Accept Request from User
            {
                Intent notificationIntent = new Intent();
                notificationIntent.putExtra("StrtName", StrtName);
                notificationIntent.putExtra("StrtEmail", StrtEmail);
                notificationIntent.putExtra("StrMessage", StrMessage);
                notificationIntent.putExtra("StrToken", StrToken);
                notificationIntent.putExtra("StrUserID", StrUserID);
                notificationIntent.putExtra("IsPlayFirst", "true");
                notificationIntent.setClassName(getApplicationContext(), "gameLevels.OnlinePlayGame");
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								
								// Without a sender name the message is not shown as an acceptance:
								// the tap opens MainActivitySL with the body taken from the
								// notification payload, and nothing is shown when that payload is
								// absent.
								if(StrtName == null)
								{
									notificationIntent = new Intent(getApplicationContext(),MainActivitySL.class);
									if(remoteMessage.getNotification() != null)
										SendNotificationWithouIMG("Snake and Ladder - Online",remoteMessage.getNotification().getBody(),notificationIntent);
								}
								else{
								
									SendNotificationWithouIMG("Snake and Ladder - Online",StrtName + " Accepted your Request.",notificationIntent);
								}
            }
        }

    }

    /**
     * Posts a text-only notification that shows Body both collapsed and expanded and starts intent
     * on tap; any exception is swallowed, so a failed post never breaks message handling.
     */
    private void SendNotificationWithouIMG(String Title,String Body,Intent intent)
    {
        try
        {
            notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

            // From Android O a notification is only shown in an existing channel, so the channel
            // whose id matches the builder's is created before each post; creating a channel that
            // already exists leaves its user-changed settings as they were.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                String ChannelId = "snake_ladder_";// The id of the channel.
                CharSequence name = "snake_ladder_game";// The user-visible name of the channel.
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel mChannel = new NotificationChannel(ChannelId, name, importance);

                if(notificationManager != null) {
                    mChannel.setLightColor(Color.GREEN);
                    mChannel.setVibrationPattern(new long[]{100, 250, 350, 500});
                    mChannel.enableLights(true);
                    mChannel.enableVibration(true);
                    notificationManager.createNotificationChannel(mChannel);
                }
            }

            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(Body);

            // Using the clock as request code gives each PendingIntent its own slot, so
            // FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier notification's
            // Intent; the cast keeps only the low 32 bits of the millisecond time.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // The channel id passed here must match the one created above, or Android O and later
            // drop the notification.
            builder = new NotificationCompat.Builder(this, "snake_ladder_");
            builder.setColor(getResources().getColor(R.color.green));
            builder.setSmallIcon(R.drawable.img_notification_icon);
            builder.setContentTitle(Title);
            builder.setContentText(Body);
            builder.setStyle(bigTextStyle);
            builder.setAutoCancel(true);
            builder.setVibrate(new long[]{100, 250, 350, 500});
            builder.setSound(soundUri);
            builder.setContentIntent(pendingIntent);
            count++;
            if(notificationManager != null) {
                notificationManager.notify(count, builder.build());
            }
        }catch (Exception e)
        {

        }

    }

    /**
     * Posts a notification with a large picture fetched from strImg; the download blocks the
     * calling thread until it completes or fails.
     */
    private void ShowCommonNotificationWithImage(String strImg,Intent notIntent,String title,String descMsg) {
        //down load image
        try {
            notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            Bitmap bitmapmain;
            NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
            notiStyle.setSummaryText(descMsg);

            bitmapmain = getBitmapFromURL(strImg);
            // Null means the URL could not be opened or read, or its content was not a decodable
            // image; the same text and Intent are then posted without a picture.
            if (bitmapmain == null) {
                SendNotificationWithouIMG(title, descMsg, notIntent);
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                String ChannelId = "snake_ladder_";// The id of the channel.
                CharSequence name = "snake_ladder_game";// The user-visible name of the channel.
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel mChannel = new NotificationChannel(ChannelId, name, importance);

                if(notificationManager != null) {
                    mChannel.setLightColor(Color.GREEN);
                    mChannel.setVibrationPattern(new long[]{100, 250, 350, 500});
                    mChannel.enableLights(true);
                    mChannel.enableVibration(true);
                    notificationManager.createNotificationChannel(mChannel);
                }
            }

            int w = bitmapmain.getWidth();
            int h = bitmapmain.getHeight();

            // Scales the picture to the screen width, keeping its aspect ratio: a 400x200 image on
            // a 1080-pixel-wide screen gives a multiplier of 2.7 and a 1080x540 bitmap.
            int newWidth = getResources().getDisplayMetrics().widthPixels;
            float densityMultiplier = (float) newWidth / (float) w;
            int newHeight = (int) (h * densityMultiplier);

            Bitmap bitmapImg = Bitmap.createScaledBitmap(bitmapmain, newWidth, newHeight, true);
            notiStyle.bigPicture(bitmapImg);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), notIntent, PendingIntent.FLAG_UPDATE_CURRENT);


            // setStyle is called twice and the later BigPictureStyle replaces the BigTextStyle, so
            // the expanded view shows the picture with descMsg as its summary.
            Notification notification = new NotificationCompat.Builder(this,"snake_ladder_")

                    .setSmallIcon(R.drawable.img_notification_icon)
                    .setTicker(descMsg).setWhen(0)
                    .setColor(getResources().getColor(R.color.green))
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(descMsg))
                    .setContentIntent(contentIntent)
                    .setVibrate(new long[]{100, 250, 350, 500})
                    .setSound(defaultSoundUri)
                    .setContentText(descMsg)
                    .setStyle(notiStyle).build();

            // Draws from the same counter as the other two builders, so IDs never collide within
            // this service instance.
            count++;
            notificationManager.notify(count, notification);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Saves the new token under users_smart_snakelist/<g_id>/token and caches it in preferences as
     * "token", where NoificationConfirmScreen reads it to include in its reply. Nothing is saved
     * when g_id is not yet stored or the token is empty, and this method does not retry later.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        prefSnakeData = getApplicationContext().getSharedPreferences("userSnake", MODE_PRIVATE);

        mFirebaseInstance = FirebaseDatabase.getInstance();
        mFirebaseDatabase = mFirebaseInstance.getReference("users_smart_snakelist");
        String userId = prefSnakeData.getString("g_id","");

        if((!userId.equalsIgnoreCase("")) && (!token.equalsIgnoreCase(""))) {
            mFirebaseDatabase.child(userId).child("token").setValue(token);
            prefSnakeData.edit().putString("token", token).apply();
        }
    }

    /**
     * Returns null on any IOException, a malformed URL included, and decodeStream itself returns
     * null for data it cannot decode; other runtime exceptions reach the caller's catch.
     */
    private static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            connection.disconnect();
            return myBitmap;

        } catch (IOException e) {
            return null;
        }
    }


    /**
     * Posts a text notification whose tap opens a plain-text share of Body followed by a store
     * link for the Id package.
     */
    private void ShowNotificationWithShareAppWhatsApp(String Title,String Body,String Id,String whatsapp)
    {
        try {
            notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                String ChannelId = "snake_ladder_";// The id of the channel.
                CharSequence name = "snake_ladder_game";// The user-visible name of the channel.
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel mChannel = new NotificationChannel(ChannelId, name, importance);

                if(notificationManager != null) {
                    mChannel.setLightColor(Color.GREEN);
                    mChannel.setVibrationPattern(new long[]{100, 250, 350, 500});
                    mChannel.enableLights(true);
                    mChannel.enableVibration(true);
                    notificationManager.createNotificationChannel(mChannel);
                }
            }

            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(Body);

            // For Body "Play now" and Id "com.example.game" the shared text is "Play now", a blank
            // line, the store details link ending in id=com.example.game, then a blank line.
            String shareBody = Body + "\n\n" + "http://play.google.com/store/apps/details?id="+ Id + "\n\n";
            Intent sharingIntent= new Intent(android.content.Intent.ACTION_SEND);
            // Any capitalisation of "Yes" restricts the share to the com.whatsapp package; any
            // other value, null included, leaves it to any app that accepts plain text.
            if ("Yes".equalsIgnoreCase(whatsapp))
                sharingIntent.setPackage("com.whatsapp");
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), sharingIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            builder = new NotificationCompat.Builder(this, "snake_ladder_");
            builder.setColor(getResources().getColor(R.color.green));
            builder.setSmallIcon(R.drawable.img_notification_icon);
            builder.setContentTitle(Title);
            builder.setContentText(Body);
            builder.setStyle(bigTextStyle);
            builder.setAutoCancel(true);
            builder.setVibrate(new long[]{100, 250, 350, 500});
            builder.setSound(soundUri);
            builder.setContentIntent(pendingIntent);
            count++;
            if(notificationManager != null) {
                notificationManager.notify(count, builder.build());
            }
        }catch (Exception e) {

        }
    }
}
