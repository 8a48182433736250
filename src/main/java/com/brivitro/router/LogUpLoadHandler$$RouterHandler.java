/*
 * Registers LogUploadRouter as the handler for its route URL, so openHandler instantiates it
 * whenever that URL opens.
 */
package com.brivitro.router;

public class LogUpLoadHandler$$RouterHandler implements IRouterHandler {
  @Override
  public void injectHandler() {
    ZRouterManager.getInstance().injectHandler("http://com.brivitro.framework/zmas/log/upload", app.router.LogUploadRouter.class);
  }
}
