/* Stand-in for the Aliyun VOD player (com.aliyun.player.AliPlayer), which no registry serves. */
package com.aliyun.player;

import com.aliyun.player.source.VidAuth;

public interface AliPlayer extends IPlayer {
    void setDataSource(VidAuth source);
}
