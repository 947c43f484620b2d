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

  public void addListener(AccountListener a) {
    listeners.addElement(a);
  }

  public void removeListener(AccountListener a) {
    listeners.removeElement(a);
  }

  public void notifyListeners(Account account) {
    boolean br = Settings.stopEarly;
    for (AccountListener a : listeners) {
      a.update(account);
      if (br) break;
    }
  }
}
