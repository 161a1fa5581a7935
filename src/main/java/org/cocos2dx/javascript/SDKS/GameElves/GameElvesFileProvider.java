/*
 * Empty FileProvider subclass; it inherits all content URI serving unchanged.
 */
package org.cocos2dx.javascript.SDKS.GameElves;

import androidx.core.content.FileProvider;

public class GameElvesFileProvider extends FileProvider {
}
