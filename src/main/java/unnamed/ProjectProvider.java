/*
 * Declares one method, getProject, through which an implementor supplies its Project.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.Project;

/**
 * <p>
  このインタフェースはプロジェクトを提供する機能を定義する。
 * </p>
 */
public interface ProjectProvider {
    public Project getProject();   
}
