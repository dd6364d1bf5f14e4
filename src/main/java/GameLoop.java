final class GameLoop extends Thread {

  private GameCanvas game;

  GameLoop(GameCanvas game) {

    this.game = game;
  }

  public final void run() {

    // Repaints every frame even while paused. The pause state resets the renderer instead of
    // advancing the game.
    while (game.running) {

      if (GameCanvas.paused) {

        game.renderer.resetState();
      }
      else {

        game.update();
      }

      game.repaint();
      try {

        // cellSize doubles as the frame delay in milliseconds.
        Thread.sleep(game.cellSize);
      }
      catch (Exception e) {

        System.out.println("时间错误");
      }
    }
  }
}
