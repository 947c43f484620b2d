package com.brabeza;

/**
 * One child of a summary task.
 */
public class ChildEntry {
    private final Account account;

    public ChildEntry(Account account) {
        // Holds the same Account object as the parent's children list.
        this.account = account;
    }

    public Account getAccount() {
        return account;
    }
}
