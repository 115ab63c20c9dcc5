package com.kwai.allin.ad;

/**
 * The listener ADApi's loads take, for every ad type.
 */
public abstract class OnADSceneListener extends OnADRewardListener {
}
