/*
 * Editor contract: create, load and apply an element, and supply its component.
 */
package listen;

import javax.swing.JComponent;

public interface ElementEditor
{
    public Element neu();
    public void setzeElement(Element element);
    public void uebernehmen();
    public JComponent holeGUI();
}// ElementEditor
