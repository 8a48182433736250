// Stand-in for com.facebook.react.uimanager.UIImplementationProvider of the React Native versions
// before 0.71 (gone from react-android 0.72.6): the provider a host hands to its instance manager
// builder. The stand-in instance manager builds no UI implementation, so it holds nothing.
package com.facebook.react.uimanager;

public class UIImplementationProvider {
}
