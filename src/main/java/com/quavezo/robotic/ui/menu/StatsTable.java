/*
 * A bar chart that first fills its bounds with near-black, ending 4 pixels below the height minus
 * paddingY, then draws the bars.
 */
package com.quavezo.robotic.ui.menu;

import com.quavezo.robotic.ui.Scaler;
import pka.android.chart.BarChart;
import pka.android.drawing.DrawPipe;

final class StatsTable extends BarChart {
	StatsTable() {
		paddingX = Scaler.scale(2);
		paddingY = Scaler.scale(2);
	}
	
	@Override public final void visitBuffer(DrawPipe pipe) {
		pipe.fillRect(x, y, width, height - paddingY + 4, 0xFF080808);
		super.visitBuffer(pipe);
	}
}
