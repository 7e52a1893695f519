/*
 * Lets a screen object report and set a tornado-graphic flag.
 */
package editor;

public interface VariableGraphicEnemyScreenObject
{
  boolean usesTornadoGraphic();
  void setUsesTornadoGraphic(boolean usesTornadoGraphic);
}
