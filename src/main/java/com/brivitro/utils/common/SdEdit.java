/*
 * Wraps one SharedPreferences file named share_data as a key-value store. The constructor first
 * points the context's preferences directory at storageDir through reflection, then opens the file
 * and keeps one editor that put, remove and clear commit through at once. Scalar values go to the
 * typed getter or setter matching the runtime class of the value or default. putObject and
 * getObject round-trip a Serializable object as a Base64 string, and the reader accepts only the
 * requested root class and classes reachable from its serialized field types.
 */
package com.brivitro.utils.common;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SdEdit {
    private SharedPreferences.Editor editor;
    SharedPreferences prefs;
    public static final  String SHARE_DATA_NAME = "share_data";

    /**
     * Field initializers run before the constructor body, so getPreferences already sees this path
     * when the constructor calls it.
     */
    public  String storageDir = Environment.getExternalStorageDirectory().getPath()+"/zqprinter";

    public SdEdit(Context context) {

        this.prefs = getPreferences(context,SHARE_DATA_NAME);
        // The editor is made once and reused by put, remove and clear; putObject opens its own
        // editor instead.
        editor = prefs.edit();
    }

    public void clear() {

        editor.clear();
        // commit writes synchronously, so the file is already empty when clear returns.
        editor.commit();
    }

    public boolean contains(String key) {

        return prefs.contains(key);
    }


    /**
     * The class of defValue picks the getter, so it must be non-null: a null default or any type
     * other than String, Integer, Boolean, Float or Long returns null without reading the key.
     */
    public Object get(String key, Object defValue) {
        if (defValue instanceof String) {
            return prefs.getString(key, (String)defValue);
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
        // An absent key returns null, and so does any IOException or ClassNotFoundException below,
        // since those are printed rather than thrown.
        if (prefs.contains(key)) {
            String serial = prefs.getString(key, null);
            // 使用Base64进行解码为byte数组

            byte[] mObjectBytes = Base64.decode(serial, Base64.DEFAULT);
            ByteArrayInputStream bis = new ByteArrayInputStream(mObjectBytes);
            ObjectInputStream ois = null;
            final Class<T> expected = clazz;
            try {
                ois = new ObjectInputStream(bis) {
                    // Set by the first class resolved, which is the root object's class; every
                    // later class goes through the field-type check instead.
                    private boolean rootResolved;
                    // 已读到的类（含父类），及它们序列化字段声明的类型：内层对象只能是这些类型
                    private final Set<Class<?>> held = new HashSet<Class<?>>();
                    // Starting entries let String, Number subclasses, Boolean and Character pass
                    // the inner check even when no field declares them.
                    private final Set<Class<?>> fieldTypes = new HashSet<Class<?>>(Arrays.<Class<?>>asList(String.class, Number.class, Boolean.class, Character.class));

                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        return checkClass(super.resolveClass(desc));
                    }

                    @Override
                    protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                        return checkClass(super.resolveProxyClass(interfaces));
                    }

                    // Example: reading a stored Foo with a field List<Bar> items and clazz Foo,
                    // the root Foo passes, hold adds List and Bar to fieldTypes, a later ArrayList
                    // passes because List is assignable from it, and an unrelated class throws
                    // InvalidClassException so getObject returns null. A null clazz skips the root
                    // check.
                    private Class<?> checkClass(Class<?> resolved) throws InvalidClassException {
                        if (!rootResolved) {
                            rootResolved = true;
                            if (expected != null && !expected.isAssignableFrom(resolved)) {
                                throw new InvalidClassException(resolved.getName(), "not assignable to " + expected.getName());
                            }
                        } else if (!isHeld(resolved)) {
                            throw new InvalidClassException(resolved.getName(), "not a field type of the stored object");
                        }
                        hold(resolved);
                        return resolved;
                    }

                    private boolean isHeld(Class<?> c) {
                        // Arrays are judged by their innermost component, so int[][] counts as
                        // primitive and Bar[] as Bar.
                        while (c.isArray()) {
                            c = c.getComponentType();
                        }
                        if (c.isPrimitive() || held.contains(c)) {
                            return true;
                        }
                        for (Class<?> type : fieldTypes) {
                            if (type.isAssignableFrom(c)) {
                                return true;
                            }
                        }
                        return false;
                    }

                    private void hold(Class<?> c) {
                        while (c.isArray()) {
                            c = c.getComponentType();
                        }
                        // Walks up the superclass chain so inherited fields count and superclass
                        // descriptors that follow the root are already held; it stops at the first
                        // class already held, since its ancestors were added with it. Static and
                        // transient fields are skipped because default serialization does not
                        // write them.
                        for (; c != null && held.add(c); c = c.getSuperclass()) {
                            for (Field f : c.getDeclaredFields()) {
                                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) {
                                    addType(f.getGenericType());
                                }
                            }
                        }
                    }

                    // Reduces a generic field type to the classes it names: the raw type and
                    // arguments of a parameterized type, the component of a generic array and the
                    // upper bounds of a wildcard; type variables add nothing.
                    private void addType(Type type) {
                        if (type instanceof Class) {
                            Class<?> c = (Class<?>) type;
                            while (c.isArray()) {
                                c = c.getComponentType();
                            }
                            fieldTypes.add(c);
                        } else if (type instanceof ParameterizedType) {
                            addType(((ParameterizedType) type).getRawType());
                            for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                                addType(argument);
                            }
                        } else if (type instanceof GenericArrayType) {
                            addType(((GenericArrayType) type).getGenericComponentType());
                        } else if (type instanceof WildcardType) {
                            for (Type bound : ((WildcardType) type).getUpperBounds()) {
                                addType(bound);
                            }
                        }
                    }
                };
                // The unchecked cast is backed by the root assignability check whenever clazz is
                // non-null.
                T t = (T) ois.readObject();
                return t;
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                // Closing only releases in-memory buffers; a failure here is printed and does not
                // change the value already returned.
                try {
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


    // Points the context's preferences directory at storageDir before opening the preferences.
    public SharedPreferences getPreferences(Context context,String name){

        Field field;
        try {
            // Reads the wrapped base context from ContextWrapper's mBase field and replaces its
            // mPreferencesDir with storageDir, so the getSharedPreferences call below resolves the
            // file there. A context that isn't a ContextWrapper, or a base without that field,
            // makes the reflection throw; those exceptions are printed and the preferences open
            // without the redirect.
            field = ContextWrapper.class.getDeclaredField("mBase");
            field.setAccessible(true);

            Object obj = field.get(context);

            field = obj.getClass().getDeclaredField("mPreferencesDir");
            field.setAccessible(true);
            field.set(obj, new File( this.storageDir));

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }


        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
    /**
     * Each put commits immediately. Any other type is stored as its toString text, so get with a
     * String default reads it back as text; a null object reaches toString and throws
     * NullPointerException.
     */
    public void put(String key, Object object) {
        if (object instanceof String) {
            editor.putString(key,(String)object);
        } else if (object instanceof Integer) {
            editor.putInt(key,(Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if(object instanceof Long) {
            editor.putLong(key, (Long) object);
        }else {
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
        ObjectOutputStream os = null;
        try {
            os = new ObjectOutputStream(bos);
            // A value that isn't Serializable, or holds a non-serializable field value, makes
            // writeObject throw NotSerializableException, an IOException, and nothing is stored.
            os.writeObject(object);
            // 将byte转换为String
            String string = new String(Base64.encode(bos.toByteArray(),
                    Base64.DEFAULT));
            // This local editor shadows the field, but both come from the same prefs, so the
            // commit lands in the same file.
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
