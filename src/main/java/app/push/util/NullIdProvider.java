/*
 * Fallback PushInfo that reports itself disabled and returns null for every value; the factory
 * uses it when no other provider is available.
 */
package app.push.util;

class NullIdProvider implements PushInfo {

  @Override
  public String getAppid() {
    return null;
  }

  @Override
  public boolean isEnabled() {
    return false;
  }

  @Override
  public String getPackageName() {
    return null;
  }

  @Override
  public String getToken() {
    return null;
  }

  @Override
  public String getSecret() {
    return null;
  }

}
