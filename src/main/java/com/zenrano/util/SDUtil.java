/*
 * Caches Java-serialized objects as files in the app's external cache directory, each named by the
 * given file name with separators replaced by underscores. readSerializableObjFromSD deserializes
 * only classes whose names pass isCacheableClassName, and it returns null on any read failure.
 * Freshness is judged by file modification time: one hour for isSerializableObjOnSDOutdated and
 * seven days for cleanSDCache. getStory and getStoriesInCategory build on these helpers. They read
 * a list of category names from the file named by LocalStorageUtils.CATEGORY_FILENAME, then one
 * story-list file per name. When the external cache directory is null, writes do nothing and the
 * checks and reads report the data as absent.
 */
package com.zenrano.util;

import android.content.Context;
import android.util.Log;

import com.zenrano.api.model.response.Story;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Helpers for caching serialized objects in the external cache directory.
 **/
public class SDUtil {
	/**
	 * Used as the log tag when getMd5Hash logs a missing algorithm.
	 */
	private static final String TAG = "SDUtil";

	/** Age after which a cached file counts as outdated: one hour. */
	private static final long DATA_OUTDATED = 1 * 60 * 60 * 1000;
	/**
	 * Age after which cleanSDCache deletes a cached file: 168 hours.
	 */
	private static final long SD_CACHE_RECYCLE_TIME = 7 * 24 * 60 * 60 * 1000;

	/**
	 * Created lazily by instance(). Every method is static, so the instance carries no state.
	 */
	private static SDUtil mSDUtilSingleton = null;

	/**
	 * Synchronized so that two threads making the first call at the same moment still create only
	 * one instance.
	 */
	public static synchronized SDUtil instance() {
		if (mSDUtilSingleton == null) {
			mSDUtilSingleton = new SDUtil();
		}
		return mSDUtilSingleton;
	}

	/**
	 * empty cache dir
	 * 
	 * @param ctx
	 */
	public static void emptySDCache(Context ctx) {
		// Deletes each entry directly inside the cache directory. File.delete cannot remove a
		// non-empty subdirectory, so such a directory stays.
		try {
			File sdDirCache = ctx.getExternalCacheDir();
			if (null != sdDirCache) {
				File[] listFile;
				File sd = new File(sdDirCache.getAbsolutePath());
				listFile = sd.listFiles();
				for (int i = 0; i < listFile.length; i++) {
					listFile[i].delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * delete cached files older than SD_CACHE_RECYCLE_TIME
	 * 
	 * @param ctx
	 */
	public static void cleanSDCache(Context ctx) {
		try {
			File sdDirCache = ctx.getExternalCacheDir();
			if (null != sdDirCache) {
				File sd = new File(sdDirCache.getAbsolutePath());
				// A file is deleted only when its age exceeds 604,800,000 ms. One modified 8 days
				// ago is 691,200,000 ms old and is deleted, while one from 6 days ago stays.
				long currentTime = Calendar.getInstance().getTimeInMillis();
				File[] listFile;
				listFile = sd.listFiles();
				for (int i = 0; i < listFile.length; i++) {
					if ((currentTime - listFile[i].lastModified()) > SD_CACHE_RECYCLE_TIME) {
						listFile[i].delete();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the MD5 digest as 32 lowercase hex characters, or null if MD5 is unavailable.
	 */
	public static String getMd5Hash(String source) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so the hash of non-ASCII text depends on
			// that charset.
			byte[] result = md5.digest(source.getBytes());
			// Signum 1 makes the digest read as a positive number. toString(16) drops leading
			// zeros, so a digest starting with byte 0x0a gives 31 characters, and the loop below
			// pads it back with one "0".
			BigInteger bi = new BigInteger(1, result);
			String hash = bi.toString(16);

			// make sure our MD5 hash value is 32 digits long...
			while (hash.length() < 32) {
				hash = "0" + hash;
			}
			return hash;
		} catch (NoSuchAlgorithmException e) {
			Log.e(TAG, e.getMessage());
			return null;
		}
	}

	public static void writeSerializableObjToSD(Context ctx, String fileName, Object obj) {
		try {
			File sdDirCache = ctx.getExternalCacheDir();
			if (null != sdDirCache) {
				// A name such as "world/europe" resolves to <cache dir>/world_europe.
				StringBuilder strBuilder = new StringBuilder(sdDirCache.getAbsolutePath()).append(File.separatorChar)
						.append(fileNameWithoutSlash(fileName));
				FileOutputStream fos = new FileOutputStream(strBuilder.toString());
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				oos.writeObject(obj);
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks only that the file exists, not how old it is.
	 */
	public static Boolean isSerializableObjOnSD(Context ctx, String fileName) {
		Boolean isOnSD = false;
		File sdDirCache = ctx.getExternalCacheDir();
		if (null != sdDirCache) {
			StringBuilder strBuilder = new StringBuilder(sdDirCache.getAbsolutePath()).append(File.separatorChar)
					.append(fileNameWithoutSlash(fileName));
			File file = new File(strBuilder.toString());
			isOnSD = file.exists();
		}
		return isOnSD;
	}

	/**
	 * Returns true when there is no cache directory. For a missing file lastModified is 0, so the
	 * age equals the current time and the file counts as outdated. A file 90 minutes old gives
	 * 5,400,000 > 3,600,000, so it is outdated.
	 */
	public static Boolean isSerializableObjOnSDOutdated(Context ctx, String fileName) {
		Boolean isOnSDOutdated = true;
		File sdDirCache = ctx.getExternalCacheDir();
		if (null != sdDirCache) {
			StringBuilder strBuilder = new StringBuilder(sdDirCache.getAbsolutePath()).append(File.separatorChar)
					.append(fileNameWithoutSlash(fileName));
			File file = new File(strBuilder.toString());
			isOnSDOutdated = (new Date().getTime() - file.lastModified()) > DATA_OUTDATED;
		}
		return isOnSDOutdated;
	}

	/**
	 * Returns null when there is no cache directory, the file is missing, or deserialization fails
	 * for any of the caught reasons.
	 */
	public static Object readSerializableObjFromSD(Context ctx, String fileName) {
		Object obj = null;
		try {
			File sdDirCache = ctx.getExternalCacheDir();
			if (null != sdDirCache) {
				StringBuilder strBuilder = new StringBuilder(sdDirCache.getAbsolutePath()).append(File.separatorChar)
						.append(fileNameWithoutSlash(fileName));
				// Both streams are closed after the read, whether it succeeds or fails.
				try (FileInputStream fis = new FileInputStream(strBuilder.toString());
					ObjectInputStream ois = new ObjectInputStream(fis) {
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
						if (!isCacheableClassName(desc.getName())) {
							throw new InvalidClassException(desc.getName(), "Unexpected class in cache file");
						}
						return super.resolveClass(desc);
					}
				}) {
					obj = ois.readObject();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (ArrayIndexOutOfBoundsException ex) {
			ex.printStackTrace();
		}
		return obj;
	}

	private static String fileNameWithoutSlash(String fileName) {
		return fileName.replace(File.separatorChar, '_');
	}

	/**
	 * Array names are unwrapped first: "[[Ljava.lang.String;" loses its brackets and the L...;
	 * wrapper to become "java.lang.String". A primitive array such as "[B" leaves a single letter
	 * and is accepted. Any other name must be in java.lang., java.util. or com.zenrano.
	 */
	private static boolean isCacheableClassName(String className) {
		String name = className;
		if (name.startsWith("[")) {
			while (name.startsWith("[")) {
				name = name.substring(1);
			}
			if (name.length() == 1) {
				return true;
			}
			if (name.startsWith("L") && name.endsWith(";")) {
				name = name.substring(1, name.length() - 1);
			}
		}
		return name.startsWith("java.lang.") || name.startsWith("java.util.") || name.startsWith("com.zenrano.");
	}

	/**
	 * Serializes the given string into a file in the external cache directory.
	 */
	public static void writeStringToFile(Context ctx, String data, String fileName) {
		try {
			File sdDirCache = ctx.getExternalCacheDir();
			if (null != sdDirCache) {
				StringBuilder strBuilder = new StringBuilder(sdDirCache.getAbsolutePath()).append(File.separatorChar)
						.append(fileNameWithoutSlash(fileName));
				try (FileOutputStream fos = new FileOutputStream(strBuilder.toString());
					ObjectOutputStream oos = new ObjectOutputStream(fos)) {
					oos.writeObject(data);
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Expects the CATEGORY_FILENAME cache file to hold a List<String> of category names and each
	 * named file to hold a List<Story>. It returns the first story with the id, searching in
	 * category order, or null.
	 */
	public static Story getStory(Context context, Integer id) {
		if (isSerializableObjOnSD(context, LocalStorageUtils.CATEGORY_FILENAME)) {
			Object storyListObj = readSerializableObjFromSD(context, LocalStorageUtils.CATEGORY_FILENAME);
			if (storyListObj != null) {
				@SuppressWarnings("unchecked")
				List<String> categories = (List<String>) storyListObj;
				for (String categoryName : categories) {
					if (isSerializableObjOnSD(context, categoryName)) {
						storyListObj = readSerializableObjFromSD(context, categoryName);
						if (storyListObj != null) {
							@SuppressWarnings("unchecked")
							List<Story> stories = (List<Story>) storyListObj;
							for (Story story : stories) {
								// Integer.equals compares values, so separate Integer objects
								// holding the same number match, and a null id never matches.
								if (story.getId().equals(id)) {
									return story;
								}
							}
						}
					}
				}

			}
		}
		return null;
	}

	/**
	 * Returns the deserialized list itself when the cached file can be read, or else a new empty
	 * list.
	 */
	public static List<Story> getStoriesInCategory(Context context, String categoryName) {
		List<Story> storiesList = new ArrayList<Story>();

		if (isSerializableObjOnSD(context, categoryName)) {
			Object storiesObj = readSerializableObjFromSD(context, categoryName);
			if (storiesObj != null) {
				@SuppressWarnings("unchecked")
				List<Story> stories = (List<Story>) storiesObj;
				storiesList = stories;
			}
		}

		return storiesList;
	}
}
