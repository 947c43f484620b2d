package com.brabeza.chart;

/**
 * The dialog that picks a project file to open; it lists folders and project files.
 */
class FileDialog extends java.awt.FileDialog {
    final AppMain app;

    FileDialog(AppMain app) {
        super(app, AppMain.TITLE, LOAD);
        this.app = app;
        // AWT file dialogs on some platforms ignore a filename filter.
        setFilenameFilter(new PathFilter(this));
    }
}
