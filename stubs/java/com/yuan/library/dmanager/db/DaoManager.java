// Stand-in for the com.yuan.library.dmanager download library (not served by any registry here): only the members this app calls.
package com.yuan.library.dmanager.db;

import android.content.Context;

import com.yuan.library.dmanager.download.TaskEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载任务的持久化：context.getFilesDir()/dmanager_tasks.json 中的一个 JSON 数组，按 taskId 一条。
 */
public class DaoManager {

    private static final DaoManager INSTANCE = new DaoManager();
    private File file;

    private DaoManager() {
    }

    public static DaoManager instance() {
        return INSTANCE;
    }

    /** DownloadManager.init 调用：记录保存到哪个文件 */
    public synchronized void init(Context context) {
        file = new File(context.getFilesDir(), "dmanager_tasks.json");
    }

    /** 所有保存的任务，按首次保存的顺序 */
    public synchronized List<TaskEntity> queryAll() {
        List<TaskEntity> list = new ArrayList<>();
        JSONArray array = read();
        for (int i = 0; i < array.length(); i++) {
            list.add(fromJson(array.optJSONObject(i)));
        }
        return list;
    }

    /** 新增，或替换同 taskId 的记录 */
    public synchronized void insertOrReplace(TaskEntity entity) {
        JSONArray array = read();
        JSONArray result = new JSONArray();
        boolean replaced = false;
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (entity.getTaskId().equals(item.optString("taskId"))) {
                result.put(toJson(entity));
                replaced = true;
            } else {
                result.put(item);
            }
        }
        if (!replaced) {
            result.put(toJson(entity));
        }
        write(result);
    }

    public synchronized void delete(String taskId) {
        JSONArray array = read();
        JSONArray result = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (!taskId.equals(item.optString("taskId"))) {
                result.put(item);
            }
        }
        write(result);
    }

    private JSONArray read() {
        if (!file.exists()) {
            return new JSONArray();
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new JSONArray(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }

    private void write(JSONArray array) {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(array.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + file, e);
        }
    }

    private static JSONObject toJson(TaskEntity entity) {
        try {
            return new JSONObject()
                    .put("taskId", entity.getTaskId())
                    .put("fileName", entity.getFileName())
                    .put("url", entity.getUrl())
                    .put("img_url", entity.getImg_url())
                    .put("filePath", entity.getFilePath())
                    .put("totalSize", entity.getTotalSize())
                    .put("completedSize", entity.getCompletedSize())
                    .put("taskStatus", entity.getTaskStatus());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static TaskEntity fromJson(JSONObject json) {
        TaskEntity entity = new TaskEntity();
        entity.setTaskId(json.optString("taskId"));
        entity.setFileName(json.optString("fileName"));
        entity.setUrl(json.optString("url"));
        entity.setImg_url(json.isNull("img_url") ? null : json.optString("img_url"));
        entity.setFilePath(json.optString("filePath"));
        entity.setTotalSize(json.optLong("totalSize"));
        entity.setCompletedSize(json.optLong("completedSize"));
        entity.setTaskStatus(json.optInt("taskStatus"));
        return entity;
    }
}
