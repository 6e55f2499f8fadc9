/*
 * Wraps three private SharedPreferences files behind one eager singleton: "video_list" maps video
 * keys to save times, "video_info" holds flags, counters and marker strings, and "user_info" holds
 * login and authentication data. Each getter opens the file again and returns a fixed default when
 * the key is absent. Writes use apply, which returns before the disk write, except the
 * authentication methods, which use commit.
 */
package com.ralnebex.student.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class SpFileUtil {

    private static SpFileUtil preferUtil = new SpFileUtil();

    private SpFileUtil(){ }

    public static SpFileUtil getInstance(){
        return preferUtil;
    }



    /**
     * 删除保存超过七天的视频文件
     * @param context
     */
    public void getVideoSPList(Context context){
        // For each stored key whose time is more than zero and at least seven days old
        // (7*24*60*60*1000 = 604,800,000 ms), the matching .mp4 in the app's video folder is
        // deleted. The key is removed only when that delete succeeds, so a key whose file is
        // already gone stays in the list.
        SharedPreferences preferences = context.getSharedPreferences("video_list",Context.MODE_PRIVATE);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        String endTime = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        long endTimeMill = System.currentTimeMillis();
        Log.e("时间戳---",endTimeMill+"");
        Map<String, ?> all = preferences.getAll();
        for (Map.Entry<String,?> entry : all.entrySet()){
            Log.e("执行sp文件delete","执行sp文件delete");
            String s = entry.getKey();
            long startTime = preferences.getLong(s,0);
            if (startTime>0){
                long time = endTimeMill-startTime;
                if (time>=7*24 * 60 * 60 * 1000){
                    File file = new File("/data/data/com.ralnebex.student/video_file/",s+".mp4");
                    if (file.exists()){
                        if (file.delete()){
                            preferences.edit().remove(s).apply();
                        }
                    }
                }

            }
        }
    }

    /**
     * Records the current time under the key; getVideoSPList later measures the seven days from
     * it.
     */
    public void setFileVideo(Context context,String key){
        SharedPreferences preferences = context.getSharedPreferences("video_list",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key,System.currentTimeMillis());
        editor.apply();
    }
    /**
     * Returns 0 when the key was never saved.
     */
    public long getFileVideo(Context context,String key){
        SharedPreferences preferences = context.getSharedPreferences("video_list",Context.MODE_PRIVATE);
        return preferences.getLong(key,0);
    }


    public void setFirstUseApp(Context context,boolean id){
        SharedPreferences preferences = context.getSharedPreferences("video_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("firstUseApp",id);
        editor.apply();
    }
    /**
     * False until setFirstUseApp stores a value.
     */
    public boolean getFirstUseApp(Context context){
        SharedPreferences preferences = context.getSharedPreferences("video_info",Context.MODE_PRIVATE);
        return preferences.getBoolean("firstUseApp",false);
    }


    /**
     * Only reads the flag; no method here writes it.
     */
    public boolean getShUserIsLogin(Context context){
        SharedPreferences preferences = context.getSharedPreferences("user_info",Context.MODE_PRIVATE);
        return preferences.getBoolean("isLogin",false);
    }




    public void setOneKeyCount(Context context,int count){
        SharedPreferences preferences = context.getSharedPreferences("video_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("oneKeyCount",count);
        editor.apply();
    }
    public int getOneKeyCount(Context context){
        SharedPreferences preferences = context.getSharedPreferences("video_info",Context.MODE_PRIVATE);
        return preferences.getInt("oneKeyCount",0);
    }
    public void setOneKeyDate(Context context,String id){
        SharedPreferences preferences = context.getSharedPreferences("video_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("oneKeyDate",id);
        editor.apply();
    }
    public String getOneKeyDate(Context context){
        SharedPreferences preferences = context.getSharedPreferences("video_info",Context.MODE_PRIVATE);
        return preferences.getString("oneKeyDate","0");
    }
    /**
     * Counts calls per calendar day in the default time zone. If the stored date equals today's
     * formatted date, the count goes up by one but stops at 10; otherwise the count restarts at 1
     * and today's date is stored. Example: count 9 today becomes 10, a further call leaves it at
     * 10, and the first call the next day sets 1. The default date "0" never matches, so the very
     * first call stores 1.
     */
    public void limitCount(Context context){
        int count = SpFileUtil.getInstance().getOneKeyCount(context);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        String endTime = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        String date = SpFileUtil.getInstance().getOneKeyDate(context);
        if (date.equals(endTime)){
            if (count<10){
                SpFileUtil.getInstance().setOneKeyCount(context,count+1);
            }
        }else {
            SpFileUtil.getInstance().setOneKeyCount(context,1);
            SpFileUtil.getInstance().setOneKeyDate(context,endTime);
        }
    }


    public void setFirstLookVideo(Context context,boolean looks){
        SharedPreferences preferences = context.getSharedPreferences("video_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("firstLook",looks);
        editor.apply();
    }
    public boolean getFirstLookVideo(Context context){
        SharedPreferences preferences = context.getSharedPreferences("video_info",Context.MODE_PRIVATE);
        return preferences.getBoolean("firstLook",false);
    }



    /**
     * Stores type under the key id + type; id "7" and type "a" give the key "7a" holding "a".
     */
    public void setActUserClick(Context context,String id,String type){
        SharedPreferences preferences = context.getSharedPreferences("video_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(id+type,type);
        editor.apply();
    }

    /**
     * True only when that key holds exactly type; because the default is "0", an unseen pair reads
     * false unless type itself is "0".
     */
    public boolean getActUserClick(Context context,String id,String type){
        SharedPreferences preferences = context.getSharedPreferences("video_info",Context.MODE_PRIVATE);
        String inner = preferences.getString(id+type,"0");
        if (inner.equals(type)){
            return true;
        }
        return false;
    }


    public void setFirstCollectAlert(Context context,String id){
        SharedPreferences preferences = context.getSharedPreferences("video_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("collectUserID",id);
        editor.apply();
    }
    public void setOnlineFirstCollectAlert(Context context,String id){
        SharedPreferences preferences = context.getSharedPreferences("video_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("onlineCollectUserID",id);
        editor.apply();
    }
    /**
     * Returns "0" when no id was stored; the online variant keeps its id under a separate key.
     */
    public String getFirstCollectAlert(Context context){
        SharedPreferences preferences = context.getSharedPreferences("video_info",Context.MODE_PRIVATE);
        String id = preferences.getString("collectUserID","0");
        return id;
    }
    public String getOnlineFirstCollectAlert(Context context){
        SharedPreferences preferences = context.getSharedPreferences("video_info",Context.MODE_PRIVATE);
        String id = preferences.getString("onlineCollectUserID","0");
        return id;
    }




    /**
     * commit writes before returning, so the disk copy is in place before the in-memory value
     * changes.
     */
    public void saveAuthentication(Context context,String authentication) {
        SharedPreferences preferences = context.getSharedPreferences("user_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("authentication", authentication);
        edit.putLong("authentication_time", System.currentTimeMillis());
        edit.commit();
        // 保存到本地之后，设置到内存中
        ToolsUtil.getInstance().setAuthentication(authentication);
    }
    public void clearAuthentication(Context context,String authentication) {
        // 先设置到内存中，不让界面获取到Authentication
        ToolsUtil.getInstance().resetAuthentication();
        // 覆盖sp文件中的Authentication并将时间置零
        SharedPreferences preferences = context.getSharedPreferences("user_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("authentication", authentication);
        edit.putLong("authentication_time", 0L);
        // commit runs on the calling thread and blocks it until the write ends.
        edit.commit();
    }
}
