/*
 * Bordered panel with a border layout that creates a SelectTable bound to itself and revalidates
 * that table whenever the panel is resized.
 */
package com.valnedor;

import java.awt.BorderLayout;

public class ReportPanel extends GradientPanel {
	SelectTable reportController;
	
	public ReportPanel() {
		super();
		this.setBorder( BorderUtils.createLoweredBorder() );
		this.enableEvents(101L);
		this.setLayout( new BorderLayout() );
		reportController = new SelectTable(this);
	}
	public SelectTable getReportCtrl() {
		return reportController;
	}
	
	@Override
	protected void onResize(){
		reportController.revalidate();
	}
}
