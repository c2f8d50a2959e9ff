// Stands in for the GCM client library: a local push registration whose id is kept in the
// app's SharedPreferences ("gcm", key "regId").
package com.google.android.gcm;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Arrays;
import java.util.UUID;

public final class GCMRegistrar {

	public static void checkDevice(Context context) {
		if (Build.VERSION.SDK_INT < 8)
			throw new UnsupportedOperationException("Device must be at least API Level 8");
	}

	public static void checkManifest(Context context) {
		String permission = context.getPackageName() + ".permission.C2D_MESSAGE";
		try {
			String[] requested = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
			if (requested == null || !Arrays.asList(requested).contains(permission))
				throw new IllegalStateException("Application does not define permission " + permission);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences("gcm", Context.MODE_PRIVATE).getString("regId", "");
	}

	public static void register(Context context, String... senderIds) {
		context.getSharedPreferences("gcm", Context.MODE_PRIVATE).edit()
				.putString("regId", "local-" + UUID.randomUUID().toString().replace("-", "")).commit();
	}
}
