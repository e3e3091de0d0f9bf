/*
 * Mutable container with one slot for each of seven command objects: line, rect, oval, arc,
 * polygon, stroke and structure. Every slot starts null and is set on its own, so any combination
 * of them may be present.
 */
package com.dortevio.learning.miaohong;

public class GroupCmd {
	protected CmdLine	 line;
	protected CmdRect    rect;
    protected CmdOval	 oval;
	protected CmdArc	 arc;
	protected CmdPolygon polygon;
	protected CmdStroke  stroke;
	protected CmdStructure structure;
	
	public CmdLine getLine() {
		return line;
	}
	public void setLine(CmdLine line) {
		this.line = line;
	}
	public CmdRect getRect() {
		return rect;
	}
	public void setRect(CmdRect rect) {
		this.rect = rect;
	}
	public CmdOval getOval() {
		return oval;
	}
	public void setOval(CmdOval oval) {
		this.oval = oval;
	}
	public CmdArc getArc() {
		return arc;
	}
	public void setArc(CmdArc arc) {
		this.arc = arc;
	}
	public CmdPolygon getPolygon() {
		return polygon;
	}
	public void setPolygon(CmdPolygon polygon) {
		this.polygon = polygon;
	}
	public CmdStroke getStroke() {
		return stroke;
	}
	public void setStroke(CmdStroke stroke) {
		this.stroke = stroke;
	}
	public CmdStructure getStructure() {
		return structure;
	}
	public void setStructure(CmdStructure structure) {
		this.structure = structure;
	}
	@Override
	public String toString() {
		return "GroupCmd [line=" + line + ", rect=" + rect + ", oval=" + oval + ", arc=" + arc + ", polygon=" + polygon
				+ ", stroke=" + stroke + ", structure=" + structure + "]";
	}
}
