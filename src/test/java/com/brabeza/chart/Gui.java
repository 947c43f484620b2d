package com.brabeza.chart;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Test helper: the main window, begun behind the licence check, and the answers to the modal dialogs that
 * the program opens. A dialog nobody waits for is closed, as the user would close it.
 */
final class Gui {
    /**
     * The main window is begun once and shared by all tests in the JVM.
     */
    private static boolean started = false;
    /**
     * Answers are used in the order given. add throws IllegalStateException once ten are waiting.
     */
    private static final BlockingQueue<Consumer<JDialog>> answers = new ArrayBlockingQueue<Consumer<JDialog>>(10);

    static {
        // A daemon thread, so it does not keep the JVM running after the tests.
        Thread watcher = new Thread(Gui::watch);
        watcher.setDaemon(true);
        watcher.start();
    }

    private Gui() {
    }

    /** Opens a fresh copy of the example project in the main window and returns the copy's path. */
    static synchronized String openExample() throws Exception {
        // Each call copies the example to a new temporary folder, so edits never reach the example
        // or a later test.
        Path folder = Files.createTempDirectory("project");
        Path copy = folder.resolve("project.xml");
        Files.copy(new File("examples/project.xml").toPath(), copy, StandardCopyOption.REPLACE_EXISTING);
        if (!started) {
            started = true;
            // Set before start so the start goes past the licence check.
            Licensing.passed = true;
            AppMain.start(null);
            // Lets the watcher close the dialogs shown at start before any test runs.
            waitForNoDialog();
        }
        onEdt(() -> AppMain.open(copy.toString()));
        return copy.toString();
    }

    /** Opens a project file made of the given tasks and resources in the main window. */
    static void openProject(String body) throws Exception {
        Path file = Files.createTempFile("project", ".xml");
        // The body is wrapped in a project element and written as UTF-8.
        Files.write(file, ("<project>" + body + "</project>").getBytes(StandardCharsets.UTF_8));
        onEdt(() -> AppMain.open(file.toString()));
    }

    /** The next modal dialog that opens gets this answer. */
    static void answerNextDialog(Consumer<JDialog> answer) {
        answers.add(answer);
    }

    static void onEdt(Runnable action) throws Exception {
        SwingUtilities.invokeAndWait(action);
    }

    /**
     * A checked exception from call is caught on the EDT and rethrown as is on the test thread.
     */
    static <T> T onEdt(Callable<T> action) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(action.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /** Waits until no modal dialog has been open for a second. */
    static void waitForNoDialog() throws InterruptedException {
        // quiet counts checks in a row, 100 ms apart, with no modal dialog. Any dialog resets it
        // to 0, and 10 checks make one second.
        for (int quiet = 0; quiet < 10; quiet = modalDialog() == null ? quiet + 1 : 0) {
            Thread.sleep(100);
        }
    }

    private static JDialog modalDialog() {
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing() && ((JDialog) window).isModal()) {
                return (JDialog) window;
            }
        }
        return null;
    }

    /** Closes a dialog with its last button, as the user would, or as its window when it has none. */
    static void close(JDialog dialog) {
        List<JButton> buttons = new ArrayList<JButton>();
        collect(dialog.getContentPane(), buttons);
        if (buttons.isEmpty()) {
            dialog.setVisible(false);
        } else {
            // The last showing button, in component order.
            buttons.get(buttons.size() - 1).doClick();
        }
    }

    private static void collect(Container container, List<JButton> buttons) {
        for (Component part : container.getComponents()) {
            if (part instanceof JButton && part.isShowing()) {
                buttons.add((JButton) part);
            } else if (part instanceof Container) {
                collect((Container) part, buttons);
            }
        }
    }

    private static void watch() {
        while (true) {
            try {
                Thread.sleep(100);
                JDialog dialog = modalDialog();
                if (dialog != null) {
                    // poll does not block. With no answer waiting, the dialog is closed.
                    Consumer<JDialog> answer = answers.poll();
                    // This runs on the EDT, which keeps dispatching events while a modal dialog is
                    // shown.
                    SwingUtilities.invokeAndWait(() -> (answer != null ? answer : (Consumer<JDialog>) Gui::close).accept(dialog));
                }
            } catch (Exception e) {
                // A failed answer is only printed, so the watcher keeps handling later dialogs.
                e.printStackTrace();
            }
        }
    }
}
