package com.ralmero.baselib.utils.load;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Puts a folder of downloaded native libraries first on an app class loader's library path, so
 * System.loadLibrary finds them there.
 */
public class SoReflectUtil {

    /**
     * Works on the class loader's DexPathList: the folder goes first in nativeLibraryDirectories
     * and the path elements are rebuilt from all library folders. Throws when the loader has no
     * such list.
     */
    @SuppressWarnings("unchecked")
    public static void installNativeLibraryPath(ClassLoader classLoader, File folder) throws Throwable {
        Object pathList = field(classLoader.getClass(), "pathList").get(classLoader);
        Class<?> pathListClass = pathList.getClass();
        List<File> dirs = (List<File>) field(pathListClass, "nativeLibraryDirectories").get(pathList);
        dirs.remove(folder);
        dirs.add(0, folder);
        List<File> all = new ArrayList<>(dirs);
        all.addAll((List<File>) field(pathListClass, "systemNativeLibraryDirectories").get(pathList));
        Method make = pathListClass.getDeclaredMethod("makePathElements", List.class);
        make.setAccessible(true);
        field(pathListClass, "nativeLibraryPathElements").set(pathList, make.invoke(null, all));
    }

    private static Field field(Class<?> cls, String name) throws NoSuchFieldException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
