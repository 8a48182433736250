/*
 * Provides a key-value store over the SharedPreferences file "share_info", opened with
 * MODE_PRIVATE from the given context without any directory change. Scalars are stored and read by
 * runtime type. Objects are Java-serialized and kept as Base64 strings, and every write commits
 * synchronously. Unlike SdEdit, getObject places no limit on the class it reads back.
 */
package com.brivitro.utils.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Map;

public class SpEdit {

    public static final  String SHARE_INFO_NAME = "share_info";

    private SharedPreferences.Editor editor;

    SharedPreferences prefs;


    /**
     * One editor from prefs is shared by put, remove and clear.
     */
    public SpEdit(Context context) {
        this.prefs = context.getSharedPreferences(SHARE_INFO_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }


    public void clear() {
        editor.clear();
        editor.commit();
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }


    /**
     * The type is chosen by defValue; a null or unsupported default such as Double returns null. A
     * stored value of a different type makes the getter throw ClassCastException.
     */
    public Object get(String key, Object defValue) {
        if (defValue instanceof String) {
            return prefs.getString(key, (String) defValue);
        }
        if (defValue instanceof Integer) {
            return prefs.getInt(key, ((Integer) defValue).intValue());
        }
        if (defValue instanceof Boolean) {
            return prefs.getBoolean(key, ((Boolean) defValue).booleanValue());
        }
        if (defValue instanceof Float) {
            return prefs.getFloat(key, ((Float) defValue).floatValue());
        }
        if (defValue instanceof Long) {
            return Long.valueOf(prefs.getLong(key, ((Long) defValue).longValue()));
        }
        return null;
    }

    public Map<String, ?> getAll() {
        return prefs.getAll();
    }


    /**
     * 获取对象
     */
    public <T> T getObject(String key, Class<T> clazz) {
        // Any stream, I/O or missing-class failure is printed and gives null, as does an absent
        // key.
        if (prefs.contains(key)) {
            String serial = prefs.getString(key, null);
            // 使用Base64进行解码为byte数组

            byte[] mObjectBytes = Base64.decode(serial, Base64.DEFAULT);
            ByteArrayInputStream bis = new ByteArrayInputStream(mObjectBytes);
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(bis);
                // The cast is unchecked because of erasure, so a stored object of another class
                // fails with ClassCastException only where the caller assigns the result.
                T t = (T) ois.readObject();
                return t;
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    // Runs on every path, including after the return above.
                    bis.close();
                    if (ois != null) {
                        ois.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    public void put(String key, Object object) {
        // A null value is ignored, so put cannot delete a key; remove does that.
        if (object == null)
            return;
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Other types, such as Double, are stored as their toString text and can be read back
            // only with a String default.
            editor.putString(key, object.toString());
        }
        editor.commit();
    }


    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }


    /**
     * 储存对象,该对象必须实现序列化接口，否则报错
     */
    public void putObject(String key, Object object) {
        // 先将序列化结果写到byte缓存中，其实就分配一个内存空间
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // A non-Serializable object throws NotSerializableException, which is an IOException; it
        // is printed and the key is left as it was.
        ObjectOutputStream os = null;
        try {
            os = new ObjectOutputStream(bos);
            os.writeObject(object);
            // 将byte转换为String
            String string = new String(Base64.encode(bos.toByteArray(),
                    Base64.DEFAULT));
            // Uses a fresh editor. The Base64 DEFAULT text may contain line breaks, which the
            // DEFAULT decode in getObject accepts.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, string);
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
            // 保存该对象失败
        } finally {
            try {
                bos.close();
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }





}
