/*
 * Dialog that starts a CancellableTask and polls its progress once a second with a Swing timer,
 * showing the current value in a bar and the message in a text area. The isRunningTask flag is set
 * in start and cleared by the timer once the task reports that it finished or cancelled. That flag
 * decides whether Close hides the dialog and whether the window close button cancels the task.
 * Start is disabled after one use, so the task is started at most once per dialog.
 */
package JP.co.obnevio.caddies.golf.util;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.Timer;

import unnamed.CancellableTask;

public class ProgressDialog extends JDialog {

    public static final int ONE_SECOND = 1000; //1000ミリ秒
	
    private JProgressBar progressBar;
    private Timer timer;
    private JButton startButton;
    private JButton cancelButton;
    private JButton closeButton;
    private CancellableTask task;
    private JTextArea taskOutput;
    /**
     * Shared by the button handlers, the window listener and the timer, all of which run on the
     * event dispatch thread.
     */
    private boolean isRunningTask = false;
	
    public ProgressDialog(Frame frame, boolean modal, CancellableTask task)
        throws HeadlessException {
        super(frame, "ProgressDialog", modal);
		
        this.task = task;
		
//      コンポーネントを構成する
//      すぐに表示されるようにボタンとプログレスバーを含むパネルを作成
        startButton = new JButton("Start");
        startButton.setActionCommand("start");
        // All three buttons share the same dispatch on the action command, so each listener only
        // takes its own button's branch.
        startButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                String actionCommand = ae.getActionCommand();
                if (actionCommand.equals("start")) {
					// Close stays locked out until the timer sees the task end.
					closeButton.setEnabled(false);
					start();
                } else if (actionCommand.equals("cancel")) {
                    cancel();
                } else if (actionCommand.equals("close")) {
                    if (!isRunningTask) {
                        setVisible(false);
                        dispose();
                    }
                }
            }
        });

		cancelButton = new JButton("Cancel");
		cancelButton.setActionCommand("cancel");
		cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                String actionCommand = ae.getActionCommand();
                if (actionCommand.equals("start")) {
					closeButton.setEnabled(false);
					start();
                } else if (actionCommand.equals("cancel")) {
                    cancel();
                } else if (actionCommand.equals("close")) {
                    if (!isRunningTask) {
                        setVisible(false);
                        dispose();
                    }
                }
            }
		});
		// Enabled only by start, once the task has been started.
		cancelButton.setEnabled(false);
		
		closeButton = new JButton("Close");
		closeButton.setActionCommand("close");
		closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                String actionCommand = ae.getActionCommand();
                if (actionCommand.equals("start")) {
					closeButton.setEnabled(false);
					start();
                } else if (actionCommand.equals("cancel")) {
                    cancel();
                } else if (actionCommand.equals("close")) {
                    if (!isRunningTask) {
                        setVisible(false);
                        dispose();
                    }
                }
            }
		});
		
		// The bar's maximum is 50, so the task's progress values are shown on a 0 to 50 scale.
		progressBar = new JProgressBar(0, 50);
        progressBar.setValue(0);
        progressBar.setStringPainted(true);
		
//      テキスト処理を設定
        taskOutput = new JTextArea(5, 10);
        taskOutput.setText("Push [Start] Button..."); //タスク開始前の表示
        taskOutput.setEditable(false);
		
//      すべてを含むパネルを作成
        JPanel panel = new JPanel();
        panel.add(startButton);
        panel.add(progressBar);
        panel.add(cancelButton);
		panel.add(closeButton);
		
		JPanel contentPane = new JPanel();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(panel, BorderLayout.NORTH);
		contentPane.add(new JScrollPane(taskOutput), BorderLayout.CENTER);
		
		setContentPane(contentPane);
		
		// The window close button does nothing by itself; the listener below cancels a running
		// task, and the timer switches to disposal once the task ends.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                if (isRunningTask) {
                    // Only requests cancellation; the dialog stays open, and a later close
                    // disposes it once the timer has seen the task end.
                    cancel();
                }
            }
        });
		
        timer = new Timer(ONE_SECOND, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                progressBar.setValue(ProgressDialog.this.task.getProgress().getCurrentValue());
                taskOutput.setText(ProgressDialog.this.task.getProgress().getMessage());
                // Runs every second from start until the task reports that it finished or
                // completed a cancel; the bar and the message are refreshed even on the last tick.
                if (ProgressDialog.this.task.getProgress().isFinished() || ProgressDialog.this.task.isFinishedCancel()) {
                    cancelButton.setEnabled(false);
                    Toolkit.getDefaultToolkit().beep(); //完了のシグナル
                    timer.stop();
                    // From here on, the window close button disposes the dialog directly.
                    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
                    isRunningTask = false;
					closeButton.setEnabled(true);
                }
            }
        });
	}
	
	private void start() {
		isRunningTask = true;
		startButton.setEnabled(false);
		// go is called before the timer starts, so every poll reads the progress of a task that
		// has already been started.
		task.go();
		timer.start();
		cancelButton.setEnabled(true);
	}
	

	private void cancel(){
		cancelButton.setEnabled(false);
		// Only asks the task to stop; isRunningTask stays true until the timer sees
		// isFinishedCancel.
		task.cancel();
	}

}
