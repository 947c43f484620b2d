/*
 * Filter for a FileDialog's listing: directories always pass, so they stay browsable, and other
 * entries are judged by canonical path through AppMain.getFileFilter.
 */
package com.brabeza.chart;

import java.io.File;
import java.io.FilenameFilter;

class PathFilter implements FilenameFilter {
   final FileDialog dialog;

   PathFilter(FileDialog dialog) {
      this.dialog = dialog;
   }

   public boolean accept(File dir, String name) {
      File file = new File(dir, name);
      if(file.isDirectory()) {
         return true;
      } else {
         String canonicalPath;
         try {
            canonicalPath = file.getCanonicalPath();
         } catch (Exception e) {
            return false;
         }

         return AppMain.getFileFilter(this.dialog.app).accepts(canonicalPath);
      }
   }
}
