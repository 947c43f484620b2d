/*
 * An eagerly created singleton that keeps AccountListener registrations and passes an Account to
 * each of them in the order they were added.
 */
package com.brabeza.chart;

import com.brabeza.Account;

import java.util.Vector;

public class ListenerHub {
  private static final ListenerHub instance = new ListenerHub();
  private Vector<AccountListener> listeners = new Vector<AccountListener>();

  private ListenerHub() {
  }

  public static ListenerHub getInstance() {
    return instance;
  }

  public void addListener(AccountListener listener) {
    // Duplicates are kept, and removeListener drops only the first match.
    listeners.addElement(listener);
  }

  public void removeListener(AccountListener listener) {
    listeners.removeElement(listener);
  }

  public void notifyListeners(Account account) {
    boolean flag = Settings.stopEarly;
    // A listener must not add or remove listeners during this loop, or the Vector iterator throws
    // ConcurrentModificationException. When Settings.stopEarly is true, only the first listener is
    // told.
    for (AccountListener listener : listeners) {
      listener.update(account);
      if (flag) break;
    }
  }
}
