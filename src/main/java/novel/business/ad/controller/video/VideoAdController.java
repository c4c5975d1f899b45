package novel.business.ad.controller.video;

import novel.business.ad.controller.detail.DetailAdController;

/**
 * Shows the video ad item of the reward-video entrance in its container: the entrance binds it to
 * the same container as its novel-detail item, so it is shown and hidden as that one is.
 */
public class VideoAdController extends DetailAdController {
}
