/*
 * Stand-in for the push service's callback interface (cn.jpush.android.api.TagAliasCallback),
 * which is not served by Maven Central. Written for this project: only what the app calls.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	public void gotResult(int code, String alias, Set<String> tags);
}
