package com.brabeza.chart;

import com.brabeza.Account;

/**
 * Hears which task has been selected.
 */
public interface AccountListener {
    /**
     * Called with the task that has just been selected.
     */
    void update(Account account);
}
