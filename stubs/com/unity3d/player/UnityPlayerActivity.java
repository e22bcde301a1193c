// Stand-in for Unity's player activity, a whole engine: a plain Activity.
package com.unity3d.player;

/**
 * The body is empty, unlike Unity's activity, which creates a player view and forwards keys to it.
 */
public class UnityPlayerActivity extends android.app.Activity {
}
