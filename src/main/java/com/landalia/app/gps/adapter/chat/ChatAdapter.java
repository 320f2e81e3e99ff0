/*
 * Turns a list of chat messages into list rows. Each row shows either an incoming or an outgoing
 * bubble holding text, an image, a voice clip or a location map. getView fills a recycled holder,
 * hides every widget that the message type does not use, and attaches fresh click listeners that
 * open a profile screen, play a voice clip or open a map. Voice playback state is shared between
 * getView and thisVoice through expandPosition, isCliCkVoiceCC, animationDrawable, thisView,
 * mPlayer and the static bVoicePlayTag. thisVoice changes these fields and calls
 * notifyDataSetChanged, and the following getView pass redraws each voice icon from them.
 * mPlayerPause and mPlayerRelease let the host free the shared player from outside.
 */
package com.landalia.app.gps.adapter.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.app.gps.R;
import com.landalia.app.gps.activity.ChatCarFriendZoonDetails;
import com.landalia.app.gps.activity.ChatMapLoActivity;
import com.landalia.app.gps.activity.ImagePagerActivity;
import com.landalia.app.gps.bll.PrefBiz;
import com.landalia.app.gps.model.chat.Msg;
import com.landalia.app.gps.utils.CarUtil;
import com.landalia.app.gps.utils.MyToast;
import com.landalia.app.gps.utils.chat.Const;
import com.landalia.app.gps.utils.chat.ExpressionUtil;
import com.landalia.app.gps.utils.chat.FileUtil;
import com.landalia.app.gps.utils.chat.ToastUtil;
import com.landalia.app.gps.view.CircleImageView;
import com.landalia.app.gps.view.chat.MaskImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;

/**
 * Lint's NewApi check is silenced for the whole class, so API-level warnings from any method here
 * are hidden.
 */
@SuppressLint({"NewApi"})
public class ChatAdapter extends BaseAdapter {
    private static String currenVoicePath = null;
    // True while thisVoice believes its player is playing a clip. It is static, so every
    // ChatAdapter instance shares one value. thisVoice forces it back to false whenever the player
    // is not playing, and the completion listener also clears it.
    private static boolean bVoicePlayTag = false;
    public String[] urls;
    private Context mContext;
    private List<Msg> list;
    private String YOU;
    private String I;
    // Avatar URL for the local user, read from preferences in the constructor. It is drawn on
    // every outgoing row, and an empty string skips loading that avatar.
    private String urlStr = "";
    // Display options and loader for avatars, both supplied by the caller. Map thumbnails go
    // through finalImageLoader instead.
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    AnimationDrawable anim;
    String xgzheadpath;
    String mheadpath;
    boolean ismHeadExsits = false;
    boolean isxgzHeadExsits = false;
    // List position of the voice row whose icon should animate, or -1 for none. thisVoice toggles
    // it between a position and -1, and the completion listener clears it only if it still points
    // at the finished row.
    private int expandPosition = -1;
    private String userid;
    private String vid;
    // When this is 2, tapping an incoming avatar opens the profile id stored in that message's
    // bak1. Any other value opens vid.
    private int ischatPrivateGroup = 1;

    // The animation most recently started or stopped, by getView or thisVoice. thisVoice stops it
    // before each new action, so at most one row keeps animating.
    private AnimationDrawable animationDrawable;
    private FinalBitmap finalImageLoader;
    private FinalHttp fh;
    // Set on the first voice tap. Once it is true, getView resets every voice row other than
    // expandPosition to a still icon during each bind.
    private boolean isCliCkVoiceCC = false;
    // The one player used for tap playback. It is null until the first tap, after mPlayerPause,
    // and right after a different voice view is tapped.
    private MediaPlayer mPlayer = null;
    // The voice icon tapped last. thisVoice compares the next tapped view with it by identity to
    // decide whether the current player can be kept.
    ImageView thisView;
    private int intVoiceduration;

    // The list is stored as given, not copied, so the caller's later changes to it appear once
    // notifyDataSetChanged runs. Map images use FinalBitmap with location_default as the loading
    // placeholder.
    public ChatAdapter(Context mContext, List<Msg> list, String YOU, String I, String userid, String vid, int ischatPrivateGroup, ImageLoader imageLoader, DisplayImageOptions options) {
        this.mContext = mContext;
        this.list = list;
        this.YOU = YOU;
        this.I = I;
        this.userid = userid;
        this.vid = vid;
        this.ischatPrivateGroup = ischatPrivateGroup;
        this.imageLoader = imageLoader;
        this.options = options;
        this.finalImageLoader = FinalBitmap.create(mContext);
        this.finalImageLoader.configLoadingImage(R.drawable.location_default);
        this.fh = new FinalHttp();
        this.urlStr = new PrefBiz(mContext).getStringInfo("is_login_url", Const.XMPP_IMGURL_NAMUSERH);
    }

    // Only swaps the backing list. The caller still has to call notifyDataSetChanged for the list
    // view to redraw.
    public void setList(List<Msg> list) {
        this.list = list;
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return this.list.get(position);
    }

    // The id is just the position, so an id moves to a different message when rows are inserted
    // above it.
    public long getItemId(int position) {
        return (long) position;
    }

    @SuppressWarnings("ResourceType")
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler;
        String fromurlStr;
        // Child views are looked up once per inflated row and cached in the row's tag. Recycled
        // rows reuse that cache.
        if (convertView == null) {
            hodler = new ViewHodler();
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.chat_lv_item, null);
            hodler.rl_chat = (RelativeLayout) convertView.findViewById(R.id.rl_chat);
            hodler.fromIcon = (CircleImageView) convertView.findViewById(R.id.chatfrom_icon);
            hodler.toIcon = (CircleImageView) convertView.findViewById(R.id.chatto_icon);
            hodler.fromContainer = (LinearLayout) convertView.findViewById(R.id.chart_from_container);
            hodler.fromText = (TextView) convertView.findViewById(R.id.chatfrom_content);
            hodler.fromImg = (MaskImage) convertView.findViewById(R.id.chatfrom_img);
            hodler.fromLocation = (ImageView) convertView.findViewById(R.id.chatfrom_location);
            hodler.chatfrom_voice = (ImageView) convertView.findViewById(R.id.chatfrom_voice);
            hodler.progress_load = (ProgressBar) convertView.findViewById(R.id.progress_load);
            hodler.toContainer = (RelativeLayout) convertView.findViewById(R.id.chart_to_container);
            hodler.toText = (TextView) convertView.findViewById(R.id.chatto_content);
            hodler.toImg = (MaskImage) convertView.findViewById(R.id.chatto_img);
            hodler.toLocation = (ImageView) convertView.findViewById(R.id.chatto_location);
            hodler.chatto_voice = (ImageView) convertView.findViewById(R.id.chatto_voice);
            hodler.time = (TextView) convertView.findViewById(R.id.chat_time);
            hodler.tv_chatto_timenub = (TextView) convertView.findViewById(R.id.tv_chatto_timenub);
            hodler.tv_chatfrom_timenub = (TextView) convertView.findViewById(R.id.tv_chatfrom_timenub);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        Msg msg = this.list.get(position);
        // getIsComing() == 0 draws the row on the from side; any other value uses the to side.
        if (msg.getIsComing() == 0) {
            hodler.toContainer.setVisibility(View.GONE);
            hodler.fromContainer.setVisibility(View.VISIBLE);
            hodler.time.setText(msg.getDate());
            // The type is compared with fixed literals. A type matching none of the four leaves
            // the bubble widgets as the recycled row had them, and a null type throws
            // NullPointerException.
            if (msg.getType().equals("msg_type_text")) {
                hodler.fromText.setVisibility(View.VISIBLE);
                hodler.fromImg.setVisibility(View.GONE);
                hodler.fromLocation.setVisibility(View.GONE);
                hodler.progress_load.setVisibility(View.GONE);
                hodler.chatfrom_voice.setVisibility(View.GONE);
                hodler.tv_chatfrom_timenub.setVisibility(View.GONE);
                // ExpressionUtil.prase builds styled text from the content for this TextView
                // before links are added.
                SpannableStringBuilder sb = ExpressionUtil.prase(this.mContext, hodler.fromText, msg.getContent());
                hodler.fromText.setText(sb);
                // Web URLs, email addresses, phone numbers and map addresses all become links.
                Linkify.addLinks(hodler.fromText, Linkify.ALL);
            } else if (msg.getType().equals("msg_type_img")) {
                hodler.fromText.setVisibility(View.GONE);
                hodler.fromImg.setVisibility(View.VISIBLE);
                hodler.fromLocation.setVisibility(View.GONE);
                hodler.chatfrom_voice.setVisibility(View.GONE);
                hodler.tv_chatfrom_timenub.setVisibility(View.GONE);
                hodler.progress_load.setVisibility(View.GONE);
                // The bitmap is passed to onDiyDa with the left bubble drawable and a 120 dp by
                // 120 dp size converted to pixels. The bitmap is also kept as the view's tag.
                Bitmap bitmap = FileUtil.getImage(msg.getContent());
                hodler.fromImg.onDiyDa(bitmap, R.drawable.fv_chat_content_l_normal, CarUtil.dip2px(this.mContext, 120.0f), CarUtil.dip2px(this.mContext, 120.0f));
                hodler.fromImg.setTag(bitmap);
            } else if (msg.getType().equals("msg_type_voice")) {
                hodler.fromText.setVisibility(View.GONE);
                hodler.fromImg.setVisibility(View.GONE);
                hodler.chatfrom_voice.setVisibility(View.VISIBLE);
                hodler.fromLocation.setVisibility(View.GONE);
                hodler.progress_load.setVisibility(View.GONE);
                hodler.tv_chatfrom_timenub.setVisibility(View.GONE);
                // The raw content is stored as the voice icon's tag. The click handler reads the
                // path again from the list, though.
                hodler.chatfrom_voice.setTag(msg.getContent());
                // Example: tapping the voice row at position 5 sets expandPosition to 5 and
                // triggers a rebind. Row 5 then gets the animated drawable and starts it, while
                // every other voice row, once any voice tap has happened, is stopped and set to
                // its still frame.
                if (this.expandPosition == position) {
                    hodler.chatfrom_voice.setImageResource(R.drawable.voice_from_icon);
                    this.animationDrawable = (AnimationDrawable) hodler.chatfrom_voice.getDrawable();
                    this.animationDrawable.start();
                } else if (this.isCliCkVoiceCC) {
                    hodler.chatfrom_voice.setImageResource(R.drawable.voice_from_icon);
                    this.animationDrawable = (AnimationDrawable) hodler.chatfrom_voice.getDrawable();
                    this.animationDrawable.stop();
                    hodler.chatfrom_voice.setImageResource(R.drawable.chat_voice_play_icon_from_anim_item3);
                }
                // Probe the voice file for its length in seconds
                int intveChat = 0;
                // A throwaway player is prepared on each bind only to read the clip length. This
                // happens on the UI thread and repeats whenever the row scrolls back into view.
                MediaPlayer mediaPlayer = new MediaPlayer();
                try {
                    File file = FileUtil.getAudioS(msg.getContent());
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(file.getAbsolutePath());
                    mediaPlayer.prepare();
                    // Milliseconds are truncated to whole seconds, so 3500 ms gives 3 and anything
                    // under 1000 ms gives 0.
                    intveChat = mediaPlayer.getDuration() / 1000;
                    putplayerNUll(mediaPlayer);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e2) {
                    e2.printStackTrace();
                } catch (IllegalStateException e3) {
                    e3.printStackTrace();
                } catch (IOException e4) {
                    e4.printStackTrace();
                } finally {
                    putplayerNUll(mediaPlayer);
                }
                // A length of 0 means the probe failed or the clip is under a second, and the
                // label stays hidden. Otherwise 3 seconds shows as 3 followed by a double quote
                // mark.
                if (intveChat != 0 && msg.getType().equals("msg_type_voice")) {
                    hodler.tv_chatfrom_timenub.setVisibility(View.VISIBLE);
                    hodler.tv_chatfrom_timenub.setText(String.valueOf(intveChat) + "\"");
                }
            } else if (msg.getType().equals("msg_type_location")) {
                hodler.fromText.setVisibility(View.GONE);
                hodler.fromImg.setVisibility(View.GONE);
                hodler.fromLocation.setVisibility(View.VISIBLE);
                hodler.progress_load.setVisibility(View.GONE);
                hodler.chatfrom_voice.setVisibility(View.GONE);
                hodler.tv_chatfrom_timenub.setVisibility(View.GONE);
                String lat = msg.getContent();
                // Only the text before the first "&%" is used as the map center and marker.
                // Content without that separator is used whole, and an empty first part falls back
                // to the fixed coordinates below.
                String latL = lat.split("&%")[0];
                if (TextUtils.isEmpty(latL)) {
                    latL = "116.404,39.915";
                }
                // Requests a 320 by 240 static map at zoom 17 with one red marker at the same
                // point as the center.
                getImg(hodler.fromLocation, "http://api.map.baidu.com/staticimage?width=" + 320 + "&height=" + 240 + "&zoom=" + 17 + "&center=" + latL + "&markers=" + "|" + latL + "&markerStyles=" + "l," + "A," + "0xFF0000");
            }
            // Incoming avatars come from each message's bak2. An empty value skips loading and
            // leaves whatever avatar the recycled row showed.
            if (!"".equals(msg.getBak2())) {
                fromurlStr = msg.getBak2();
                this.imageLoader.displayImage(fromurlStr, hodler.fromIcon, this.options);
            }
        } else {
            hodler.toContainer.setVisibility(View.VISIBLE);
            hodler.fromContainer.setVisibility(View.GONE);
            hodler.time.setText(msg.getDate());
            if (msg.getType().equals("msg_type_text")) {
                hodler.toText.setVisibility(View.VISIBLE);
                hodler.toImg.setVisibility(View.GONE);
                hodler.toLocation.setVisibility(View.GONE);
                hodler.chatto_voice.setVisibility(View.GONE);
                hodler.tv_chatto_timenub.setVisibility(View.GONE);
                SpannableStringBuilder sb2 = ExpressionUtil.prase(this.mContext, hodler.toText, msg.getContent());
                hodler.toText.setText(sb2);
                Linkify.addLinks(hodler.toText, Linkify.ALL);
            } else if (msg.getType().equals("msg_type_img")) {
                hodler.toText.setVisibility(View.GONE);
                hodler.toImg.setVisibility(View.VISIBLE);
                hodler.toLocation.setVisibility(View.GONE);
                hodler.chatto_voice.setVisibility(View.GONE);
                hodler.tv_chatto_timenub.setVisibility(View.GONE);
                Bitmap bitmap2 = FileUtil.getImage(msg.getContent());
                hodler.toImg.onDiyDa(bitmap2, R.drawable.fv_chat_content_r_normal, CarUtil.dip2px(this.mContext, 120.0f), CarUtil.dip2px(this.mContext, 120.0f));
                hodler.toImg.setTag(bitmap2);
            } else if (msg.getType().equals("msg_type_voice")) {
                hodler.toText.setVisibility(View.GONE);
                hodler.toImg.setVisibility(View.GONE);
                hodler.toLocation.setVisibility(View.GONE);
                hodler.chatto_voice.setVisibility(View.VISIBLE);
                hodler.tv_chatto_timenub.setVisibility(View.GONE);
                hodler.chatto_voice.setTag(msg.getContent());
                if (this.expandPosition == position) {
                    hodler.chatto_voice.setImageResource(R.drawable.voice_to_icon);
                    this.animationDrawable = (AnimationDrawable) hodler.chatto_voice.getDrawable();
                    this.animationDrawable.start();
                } else if (this.isCliCkVoiceCC) {
                    hodler.chatto_voice.setImageResource(R.drawable.voice_to_icon);
                    this.animationDrawable = (AnimationDrawable) hodler.chatto_voice.getDrawable();
                    this.animationDrawable.stop();
                    hodler.chatto_voice.setImageResource(R.drawable.chat_voice_play_icon_to);
                }
                int intveChat2 = 0;
                MediaPlayer mediaPlayer2 = new MediaPlayer();
                try {
                    File file2 = FileUtil.getAudioS(msg.getContent());
                    mediaPlayer2.reset();
                    mediaPlayer2.setDataSource(file2.getAbsolutePath());
                    mediaPlayer2.prepare();
                    intveChat2 = mediaPlayer2.getDuration() / 1000;
                    putplayerNUll(mediaPlayer2);
                } catch (IllegalArgumentException e5) {
                    e5.printStackTrace();
                } catch (SecurityException e6) {
                    e6.printStackTrace();
                } catch (IllegalStateException e7) {
                    e7.printStackTrace();
                } catch (IOException e8) {
                    e8.printStackTrace();
                } finally {
                    putplayerNUll(mediaPlayer2);
                }
                if (intveChat2 != 0 && msg.getType().equals("msg_type_voice")) {
                    hodler.tv_chatto_timenub.setVisibility(View.VISIBLE);
                    hodler.tv_chatto_timenub.setText(String.valueOf(intveChat2) + "\"");
                }

            } else if (msg.getType().equals("msg_type_location")) {
                hodler.toText.setVisibility(View.GONE);
                hodler.toImg.setVisibility(View.GONE);
                hodler.toLocation.setVisibility(View.VISIBLE);
                hodler.chatto_voice.setVisibility(View.GONE);
                hodler.tv_chatto_timenub.setVisibility(View.GONE);
                String lat2 = msg.getContent();
                String latL2 = lat2.split("&%")[0];
                if (TextUtils.isEmpty(latL2)) {
                    latL2 = "116.404,39.915";
                }
                getImg(hodler.toLocation, "http://api.map.baidu.com/staticimage?width=" + 320 + "&height=" + 240 + "&zoom=" + 17 + "&center=" + latL2 + "&markers=" + "|" + latL2 + "&markerStyles=" + "l," + "A," + "0xFF0000");
            }
            // Every outgoing row uses the same local avatar URL loaded in the constructor.
            if (!"".equals(this.urlStr)) {
                this.imageLoader.displayImage(this.urlStr, hodler.toIcon, this.options);
            }
        }
        // Listeners are rebuilt on every bind so they capture this row's position and message
        // rather than a recycled row's. The third argument selects the action: 1 for the local
        // avatar, 2 for the other party's avatar, 0 for content. Every view also gets the same
        // long-press handler.
        hodler.fromIcon.setOnClickListener(new onClick(position, msg, 2));
        hodler.fromIcon.setOnLongClickListener(new onLongCilck(position));
        hodler.toIcon.setOnClickListener(new onClick(position, msg, 1));
        hodler.toIcon.setOnLongClickListener(new onLongCilck(position));
        hodler.fromText.setOnClickListener(new onClick(position, msg, 0));
        hodler.fromText.setOnLongClickListener(new onLongCilck(position));
        hodler.toText.setOnClickListener(new onClick(position, msg, 0));
        hodler.toText.setOnLongClickListener(new onLongCilck(position));
        hodler.fromImg.setOnClickListener(new onClick(position, msg, 0));
        hodler.fromImg.setOnLongClickListener(new onLongCilck(position));
        hodler.toImg.setOnClickListener(new onClick(position, msg, 0));
        hodler.toImg.setOnLongClickListener(new onLongCilck(position));
        hodler.chatfrom_voice.setOnClickListener(new onClick(position, msg, 0));
        hodler.chatfrom_voice.setOnLongClickListener(new onLongCilck(position));
        hodler.chatto_voice.setOnClickListener(new onClick(position, msg, 0));
        hodler.chatto_voice.setOnLongClickListener(new onLongCilck(position));
        hodler.fromLocation.setOnClickListener(new onClick(position, msg, 0));
        hodler.fromLocation.setOnLongClickListener(new onLongCilck(position));
        hodler.toLocation.setOnClickListener(new onClick(position, msg, 0));
        hodler.toLocation.setOnLongClickListener(new onLongCilck(position));
        return convertView;
    }

    // Releases a probe player and prints any exception instead of throwing, so a failed release
    // never aborts the bind.
    private void putplayerNUll(MediaPlayer mediaPlayer) {
        try {
            mediaPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // An empty path shows the launcher icon. Otherwise FinalBitmap loads the image asynchronously
    // into the view and shows the configured placeholder meanwhile.
    void getImg(ImageView iv, String path) {
        if (!TextUtils.isEmpty(path)) {
            this.finalImageLoader.display(iv, path);
        } else {
            iv.setImageResource(R.drawable.ic_launcher);
        }
    }

    // Holds one row's child views and is stored as the row's tag, so findViewById runs only when a
    // row is first inflated.
    class ViewHodler {
        CircleImageView fromIcon;
        MaskImage fromImg;
        TextView fromText;
        ProgressBar progress_load;
        TextView time;
        CircleImageView toIcon;
        TextView toText;
        LinearLayout fromContainer;
        RelativeLayout toContainer;
        MaskImage toImg;
        ImageView fromLocation;
        ImageView toLocation;
        ImageView chatfrom_voice;
        ImageView chatto_voice;
        TextView tv_chatfrom_timenub;
        TextView tv_chatto_timenub;
        RelativeLayout rl_chat;

        ViewHodler() {
        }
    }

    // Handles taps on avatars and bubble content. whohHead 1 opens the profile for userid, and 2
    // opens the other party's profile. Any other value dispatches by message type: voice plays,
    // location opens the map, and text and image taps do nothing.
    class onClick implements View.OnClickListener {
        int position;
        Msg msg;
        int whohHead;

        public onClick(int position, Msg msg, int whohHead) {
            this.position = position;
            this.msg = msg;
            this.whohHead = whohHead;
        }

        public void onClick(View arg0) {
            Log.e("ChatActivity", "onClick-whohHead:" + this.whohHead);
            Log.e("ChatActivity", "onClick-msg.getType():" + this.msg.getType());
            if (this.whohHead == 1) {
                Intent intentD = new Intent(ChatAdapter.this.mContext, ChatCarFriendZoonDetails.class);
                intentD.putExtra("message_centre_nic", "");
                intentD.putExtra("message_centre_title", "朋友详情");
                intentD.putExtra("message_parameter_id", ChatAdapter.this.userid);
                intentD.putExtra("message_parameter_fromwhere", true);
                ChatAdapter.this.mContext.startActivity(intentD);
            } else if (this.whohHead == 2) {
                // In this mode the sender id is read from the list at click time, using the stored
                // position, instead of from the captured msg.
                if (ChatAdapter.this.ischatPrivateGroup == 2) {
                    Intent intentD2 = new Intent(ChatAdapter.this.mContext, ChatCarFriendZoonDetails.class);
                    intentD2.putExtra("message_centre_nic", "");
                    intentD2.putExtra("message_centre_title", "朋友详情");
                    intentD2.putExtra("message_parameter_id", ChatAdapter.this.list.get(this.position).getBak1());
                    intentD2.putExtra("message_parameter_fromwhere", true);
                    ChatAdapter.this.mContext.startActivity(intentD2);
                } else {
                    Intent intentD3 = new Intent(ChatAdapter.this.mContext, ChatCarFriendZoonDetails.class);
                    intentD3.putExtra("message_centre_nic", "");
                    intentD3.putExtra("message_centre_title", "朋友详情");
                    intentD3.putExtra("message_parameter_id", ChatAdapter.this.vid);
                    intentD3.putExtra("message_parameter_fromwhere", true);
                    ChatAdapter.this.mContext.startActivity(intentD3);
                }
            } else {
                this.msg.getContent();
                // Image and text messages fall through both checks, so tapping them has no effect.
                if (!this.msg.getType().equals("msg_type_img")) {
                    if (this.msg.getType().equals("msg_type_voice")) {
                        // Set before playback is attempted, so it becomes true even if playback
                        // then fails.
                        ChatAdapter.this.isCliCkVoiceCC = true;
                        try {
                            String tag = (String) arg0.getTag();
                            // Any failure finding or playing the file is logged, and the tap has
                            // no visible effect.
                            File file = FileUtil.getAudio(ChatAdapter.this.list.get(this.position).getContent());
                            // The path comes from getAudio on the list entry at click time, and
                            // thisVoice receives the tapped icon as the view to animate.
                            ChatAdapter.this.thisVoice(arg0, file.getAbsolutePath(), this.position);
                        } catch (Exception e) {
                            Log.e("ChatActivity", "thisVoice:" + e);
                        }
                    } else if (this.msg.getType().equals("msg_type_location")) {
                        // The whole content, including any part after "&%", is sent to the map
                        // screen. Only an empty first part shows the toast and stops.
                        String latStr = this.msg.getContent();
                        latStr.split("^");
                        try {
                            String latL = latStr.split("&%")[0];
                            if ("".equals(latL)) {
                                MyToast.showToast(ChatAdapter.this.mContext, "该位置信息已损坏，不能查看！", true, 0);
                                return;
                            }
                        } catch (Exception e2) {
                            // If reading the first part throws, the trace is printed and the map
                            // screen still opens with the raw content.
                            e2.printStackTrace();
                        }
                        Intent intentMap = new Intent(ChatAdapter.this.mContext, ChatMapLoActivity.class);
                        intentMap.putExtra("url_location", latStr);
                        ChatAdapter.this.mContext.startActivity(intentMap);
                    }
                }
            }
        }
    }

    // Returning true consumes the long press, so no click fires after it. The only effect is a
    // short toast.
    class onLongCilck implements View.OnLongClickListener {
        int position;

        public onLongCilck(int position) {
            this.position = position;
        }

        public boolean onLongClick(View arg0) {
            ToastUtil.showShortToast(ChatAdapter.this.mContext, "长按");
            return true;
        }
    }

    // Together with isEnabled this makes no row selectable or clickable as a whole. Only child
    // views with their own listeners respond to touch.
    public boolean areAllItemsEnabled() {
        return false;
    }

    public boolean isEnabled(int position) {
        return false;
    }

    // Plays or pauses the clip at currenVoicePath for the tapped icon v. Trace on one icon: the
    // first tap builds a player that is not playing, so the flag is false and the clip is
    // prepared, started and animated, and expandPosition becomes the row. A second tap while it
    // plays finds the flag true, so it pauses and sets expandPosition back to -1. A third tap sees
    // a paused player, so the flag is forced false and the clip is reset and prepared again,
    // restarting from the beginning instead of resuming.
    public void thisVoice(final View v, String currenVoicePath, final int position) {
        boolean notPlaying = true;
        Log.e("ChatActivity", "onClick-thisVoice:1--thisView:--" + (this.thisView != v));
        if (this.thisView != null) {
            Log.e("ChatActivity", "onClick-thisVoice:1.0--thisView:--" + (this.thisView != v));
            // A different icon was tapped, so the current player is released and dropped. The next
            // steps then build a new one for the new clip.
            if (v != this.thisView) {
                this.thisView = null;
                this.thisView = (ImageView) v;
                if (this.mPlayer != null) {
                    try {
                        mPlayerRelease();
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        Log.e("ChatActivity", "mPlayerRelease();:" + e3);
                    }
                    this.mPlayer = null;
                }
            }
        } else {
            this.thisView = (ImageView) v;
        }
        if (this.mPlayer == null) {
            Log.e("ChatActivity", "onClick-thisVoice:1--mPlayer == null--");
            this.mPlayer = new MediaPlayer();
        }
        // Stops whatever animation was last set and rebinds, so the previous row's icon stops
        // before the new action starts.
        if (this.animationDrawable != null) {
            try {
                Log.e("ChatActivity", "onClick-thisVoice:2" + this.animationDrawable.isRunning());
                this.animationDrawable.stop();
                notifyDataSetChanged();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        try {
            StringBuilder sb = new StringBuilder("onClick-thisVoice--:!mPlayer.isPlaying():3");
            if (this.mPlayer.isPlaying()) {
                notPlaying = false;
            }
            Log.e("ChatActivity", sb.append(notPlaying).toString());
            // This makes a finished, paused or new player always take the start branch below.
            if (!this.mPlayer.isPlaying()) {
                bVoicePlayTag = false;
            }
            if (bVoicePlayTag) {
                Log.e("ChatActivity", "onClick-thisVoice:4");
                this.mPlayer.pause();
                bVoicePlayTag = false;
                this.animationDrawable = (AnimationDrawable) ((ImageView) v).getDrawable();
                this.animationDrawable.stop();
                if (this.expandPosition == position) {
                    this.expandPosition = -1;
                } else {
                    this.expandPosition = position;
                }
                notifyDataSetChanged();
            } else {
                Log.e("ChatActivity", "onClick-thisVoice:4.1");
                if (!this.mPlayer.isPlaying()) {
                    // A player that is not playing is fully reset and prepared again before start,
                    // so any paused position is lost.
                    this.mPlayer.reset();
                    this.mPlayer.setDataSource(currenVoicePath);
                    this.mPlayer.prepare();
                }
                this.mPlayer.start();
                ((ImageView) v).setImageResource(R.drawable.voice_from_icon);
                this.animationDrawable = (AnimationDrawable) ((ImageView) v).getDrawable();
                this.animationDrawable.start();
                bVoicePlayTag = true;
                if (this.expandPosition == position) {
                    this.expandPosition = -1;
                } else {
                    this.expandPosition = position;
                }
                notifyDataSetChanged();
            }
        } catch (IOException e22) {
            e22.printStackTrace();
        }
        // Registered again on every call, replacing the previous listener. It captures this tap's
        // view and position, so completion stops this icon's animation and clears expandPosition
        // only if it still names this row.
        this.mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                Log.e("ChatActivity", "onClick-thisVoice:5");
                ChatAdapter.bVoicePlayTag = false;
                ((ImageView) v).setImageResource(R.drawable.voice_to_icon);
                ChatAdapter.this.animationDrawable = (AnimationDrawable) ((ImageView) v).getDrawable();
                ChatAdapter.this.animationDrawable.stop();
                if (ChatAdapter.this.expandPosition == position) {
                    ChatAdapter.this.expandPosition = -1;
                }
                ChatAdapter.this.notifyDataSetChanged();
            }
        });
    }

    // Releases the player but leaves mPlayer set. thisVoice nulls the field itself right after
    // calling this.
    public void mPlayerRelease() {
        if (this.mPlayer != null) {
            this.mPlayer.release();
        }
    }

    // Releases the player rather than pausing it, then stops the animation on the last tapped
    // voice view. mPlayer is set to null so the next tap builds a fresh player.
    public void mPlayerPause() {
        // Does nothing when no player exists. The animation is stopped only if some voice icon has
        // been tapped before.
        if (this.mPlayer != null) {
            this.mPlayer.release();
            this.mPlayer = null;
            if (this.thisView != null) {
                this.animationDrawable = (AnimationDrawable) this.thisView.getDrawable();
                this.animationDrawable.stop();
            }
        }
    }

    private void imageBrower(int position, String[] urls) {
        Intent intent = new Intent(this.mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        this.mContext.startActivity(intent);
    }
}
