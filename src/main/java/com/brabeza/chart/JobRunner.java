/*
 * Draws the main window's current tab both onto printed pages and into a preview frame through the
 * single print method, so preview and paper match. layoutPages must run first, because it sets
 * pageCount from the page setup's scale, and print and the page buttons rely on it. The view is
 * cut into a grid of tiles the size of the printable area, numbered row by row. Each page shifts
 * the view so that its own tile falls inside the clip.
 */
package com.brabeza.chart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToolBar;

import com.brabeza.Config;

/**
 * Prints the current view of the main window with the paper, margins, scaling and headers of the page
 * setup, and shows the same pages in its print preview window.
 */
public class JobRunner extends JFrame implements Printable {
    /**
     * The preview draws pages at three quarters of their size in points.
     */
    private static final double PREVIEW_SCALE = 0.75;
    private int page = 0;
    private int pageCount = 1;
    private final JLabel pageLabel = new JLabel();
    /**
     * Draws a white sheet of the page size with a grey edge, then the current page through print,
     * all scaled down for the preview.
     */
    private final JPanel pagePanel = new JPanel() {
        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            PageFormat format = pageFormat();
            Graphics2D g2 = (Graphics2D) g.create();
            g2.scale(PREVIEW_SCALE, PREVIEW_SCALE);
            g2.setColor(Color.WHITE);
            g2.fillRect(0, 0, (int) format.getWidth(), (int) format.getHeight());
            g2.setColor(Color.GRAY);
            g2.drawRect(0, 0, (int) format.getWidth(), (int) format.getHeight());
            JobRunner.this.print(g2, format, page);
            g2.dispose();
        }
    };

    public JobRunner() {
        super(AppMain.TITLE);
        JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        JButton previous = new JButton("<");
        // selectPage clamps the index, so these buttons stop at the first and the last page.
        previous.addActionListener(e -> selectPage(page - 1));
        JButton next = new JButton(">");
        next.addActionListener(e -> selectPage(page + 1));
        JButton print = new JButton("Print");
        print.addActionListener(e -> run());
        bar.add(previous);
        bar.add(pageLabel);
        bar.add(next);
        bar.addSeparator();
        bar.add(print);
        pagePanel.setBackground(Color.LIGHT_GRAY);
        getContentPane().add(bar, BorderLayout.NORTH);
        getContentPane().add(pagePanel, BorderLayout.CENTER);
        setSize(700, 800);
    }

    /** Prints the current view of the main window on the printer the user picks. */
    public static void run() {
        PrinterJob job = PrinterJob.getPrinterJob();
        JobRunner pages = AppMain.previewFrame;
        // Laying out first makes pageCount match the current view and page setup before the job
        // asks for pages.
        pages.layoutPages();
        job.setPrintable(pages, pages.pageFormat());
        try {
            if (job.printDialog()) {
                job.print();
            }
        } catch (PrinterException e) {
            Logger.showError(20, e.getMessage());
        }
    }

    void selectPage(int index) {
        // Clamps to 0..pageCount-1: with 3 pages, index 5 shows the third page and index -1 the
        // first.
        page = Math.max(0, Math.min(index, pageCount - 1));
        refresh();
    }

    /** Works out how many pages the current view takes with the page setup. */
    void layoutPages() {
        PageFormat format = pageFormat();
        Dimension size = viewSize();
        double scale = scale(format, size);
        // Page rows are the scaled height over the height left below the header. For example, a
        // 2000-pixel view at scale 0.5 with 648 points of printable height and a 20-point header
        // gives ceil(1000/628) = 2 rows.
        int rows = (int) Math.ceil(size.height * scale / printableHeight(format));
        pageCount = Math.max(1, columns(format, size, scale) * rows);
        selectPage(page);
    }

    void refresh() {
        pageLabel.setText(" " + (page + 1) + " / " + pageCount + " ");
        pagePanel.repaint();
    }

    /** The paper and margins of the page setup, or the printer's default page when it sets none. */
    PageFormat pageFormat() {
        PageSetupDialog setup = AppMain.pageSetup;
        PageFormat format = PrinterJob.getPrinterJob().defaultPage();
        // Custom paper is used only when both of its sides are positive, and the margins only when
        // the printable size is positive too; otherwise a new Paper keeps its default imageable
        // area.
        if (setup.getPaperWidth() > 0 && setup.getPaperHeight() > 0) {
            Paper paper = new Paper();
            paper.setSize(setup.getPaperWidth(), setup.getPaperHeight());
            if (setup.getPrintableWidth() > 0 && setup.getPrintableHeight() > 0) {
                paper.setImageableArea(setup.getMarginLeft(), setup.getMarginTop(), setup.getPrintableWidth(),
                        setup.getPrintableHeight());
            }
            format.setPaper(paper);
            format.setOrientation(PageFormat.PORTRAIT);
        }
        return format;
    }

    private static Component view() {
        return AppMain.tabs.current();
    }

    private static Dimension viewSize() {
        Component view = view();
        Dimension size = view.getSize();
        if (view instanceof JTable) {
            // A table's header is a separate component, so its height is added to what must be
            // printed.
            size.height += ((JTable) view).getTableHeader().getHeight();
        }
        // Each side is at least 1, so the divisions in scale and layoutPages never divide by zero.
        return new Dimension(Math.max(1, size.width), Math.max(1, size.height));
    }

    private static double headerHeight() {
        return AppMain.pageSetup.getShowHeaders() ? 20 : 0;
    }

    private static double printableHeight(PageFormat format) {
        return format.getImageableHeight() - headerHeight();
    }

    /** How many pages across the view takes. */
    private static int columns(PageFormat format, Dimension size, double scale) {
        // For example, an 1800-pixel-wide view at scale 0.5 on a 468-point-wide area needs
        // ceil(900/468) = 2 pages across.
        return Math.max(1, (int) Math.ceil(size.width * scale / format.getImageableWidth()));
    }

    /** Fits the view to the page width, to a percentage, or to a number of pages across. */
    private static double scale(PageFormat format, Dimension size) {
        PageSetupDialog setup = AppMain.pageSetup;
        // The setup's options are tried in order: auto-fit, percentage, pages wide, then actual
        // size. Auto-fit shrinks a wide view to one page across but never enlarges a narrow one.
        if (setup.getAutoFit()) {
            return Math.min(1, format.getImageableWidth() / size.width);
        }
        if (setup.getScalePercent() > 0) {
            return setup.getScalePercent() / 100.0;
        }
        if (setup.getPagesWide() > 0) {
            // For example, 2 pages wide of 468 points for a 1872-pixel view gives a scale of 0.5.
            return format.getImageableWidth() * setup.getPagesWide() / size.width;
        }
        return 1;
    }

    public int print(Graphics graphics, PageFormat format, int pageIndex) {
        if (pageIndex >= pageCount) {
            return NO_SUCH_PAGE;
        }
        Component view = view();
        Dimension size = viewSize();
        double scale = scale(format, size);
        int columns = columns(format, size, scale);
        Graphics2D g = (Graphics2D) graphics.create();
        // The origin moves to the printable area's corner; the header line is drawn at baseline
        // 12, and the view is then shifted below the reserved header height.
        g.translate(format.getImageableX(), format.getImageableY());
        if (AppMain.pageSetup.getShowHeaders()) {
            g.setColor(Color.BLACK);
            g.setFont(new Font(Config.getFontName(), Font.PLAIN, 10));
            g.drawString(AppMain.getConfig().getDataFilePath() + "  " + (pageIndex + 1) + " / " + pageCount, 0, 12);
            g.translate(0, headerHeight());
        }
        g.clipRect(0, 0, (int) format.getImageableWidth(), (int) printableHeight(format));
        // Pages map row by row onto tiles: with 2 columns, page index 3 is column 1 of row 1, so
        // the view moves left one printable width and up one printable height.
        g.translate(-(pageIndex % columns) * format.getImageableWidth(), -(pageIndex / columns) * printableHeight(format));
        // Scaling after the translations keeps the tile offsets in page points rather than view
        // pixels.
        g.scale(scale, scale);
        if (view instanceof JTable) {
            ((JTable) view).getTableHeader().printAll(g);
            g.translate(0, ((JTable) view).getTableHeader().getHeight());
        }
        view.printAll(g);
        g.dispose();
        return PAGE_EXISTS;
    }
}
