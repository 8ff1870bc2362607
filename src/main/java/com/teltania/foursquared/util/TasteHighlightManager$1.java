/*
 * Underline span whose text color follows its flag: the manager's highlightColor when highlighted,
 * otherwise its primaryColor. Both colors are read on every draw, so later changes to those
 * manager fields show on the next redraw.
 */
package com.teltania.foursquared.util;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

class TasteHighlightManager$1 extends UnderlineSpan {
   final TasteHighlightManager manager;
   final boolean highlighted;

   TasteHighlightManager$1(TasteHighlightManager manager, boolean highlighted) {
      this.manager = manager;
      this.highlighted = highlighted;
   }

   @Override
   public void updateDrawState(TextPaint paint) {
      if(this.highlighted) {
         paint.setColor(this.manager.highlightColor);
      } else {
         paint.setColor(this.manager.primaryColor);
      }

      paint.setUnderlineText(true);
   }
}
