final class GameLoop extends Thread {

  private GameCanvas game;

  GameLoop(GameCanvas game) {

    this.game = game;
  }

  public final void run() {

    // Repaints every frame even while paused. The pause state stops the music instead of
    // advancing the game.
    while (game.running) {

      if (GameCanvas.paused) {

        game.music.stop();
      }
      else {

        game.update();
      }

      game.repaint();
      try {

        // The frame delay in milliseconds.
        Thread.sleep(game.frameDelay);
      }
      catch (Exception e) {

        System.out.println("时间错误");
      }
    }
  }
}
