/*
 * Maps authentication outcomes to integer codes 0 to 3 and keeps a static map from code back to
 * constant, filled once when the enum class loads. get uses that map to turn a stored or received
 * code into its constant.
 */
package com.calrerio.carfuel.core.enums.authentication;

import java.util.HashMap;
import java.util.Map;

public enum AuthenticationType
{
  ERROR                                    (0),
  NewUser                        (1),
  OldUser_Valid                  (2),
  OldUser_Invalid                (3)
  ;

  private int code;
  private static final Map<Integer, AuthenticationType> lookup = new HashMap<Integer, AuthenticationType>();

  static
  {
    for (AuthenticationType d : AuthenticationType.values())
    {
      lookup.put(d.getType(), d);
    }
  }

  AuthenticationType(int c) {
    code = c;
  }

  /**
   * Returns null for a code with no constant, such as 4 or -1.
   */
  public static AuthenticationType get(int code) {
    return lookup.get(code);
  }

  public int getType() {
    return code;
  }

}
