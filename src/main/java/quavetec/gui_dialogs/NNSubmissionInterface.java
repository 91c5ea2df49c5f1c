/*
 * Builds a Swing form for putting together a parameter submission. It has three parts: a
 * description section with a package name, a destination address and a list of recent addresses; a
 * data-source list of potential fields; and a content table of chosen parameters with an editor
 * pane for the selected cell. The form holds the widgets and the current selection. It hands list
 * and table changes, saving, address history and online checks to an NNSubmissionHandler. A table
 * click records a row and column, and the editor pane's listeners then write edited text back into
 * that cell. Key-release handlers on the name and address fields switch the Save and Submit
 * buttons on and off.
 */
package quavetec.gui_dialogs;

import com.grid.simulations.shared.gridsubmissionui.SubmissionInterface;

import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;

/**
 * Extends SubmissionInterface and overrides its createImageIcon hook. getParameterSpaceTable,
 * which the remove handlers call, is not declared in this class and so comes from the superclass
 * chain.
 */
public class NNSubmissionInterface extends SubmissionInterface {
    
    /**
     * Receives every delegated action: moving fields into the table, removing rows, saving
     * presets, recording addresses and checking online status. Only the one-argument constructor
     * sets it. The event handlers below call it without a null check, so they assume that
     * constructor was used.
     */
    NNSubmissionHandler submissionHandler;
    /**
     * Backing model of the potential-fields list (attached in initComponents), so entries added to
     * this model show up in that list without any further call.
     */
    DefaultListModel ParameterSpacePotentialModel = new DefaultListModel();
    /**
     * Backing model of the recent-address list; the list shows whatever this model holds.
     */
    DefaultListModel recentIPsModel = new DefaultListModel();
    Boolean[] collapseToggle = {true};
    ImageIcon onlineIcon;
    ImageIcon offlineIcon;
    boolean onlineStatus = false;
    /**
     * Column of the table cell last clicked, or -1 when there is none. The editor pane's listeners
     * write back only while both this and selectedRow are not -1.
     */
    int selectedColumn = -1;
    /**
     * Row of the table cell last clicked, or -1 when there is none. It is set together with
     * selectedColumn in the table's click handler.
     */
    int selectedRow = -1;
    /**
     * True while the description panel is shrunk; each double-click on that panel flips it.
     */
    boolean collapse = false;
    

    /**
     * Stores the handler before building the widgets, because initComponents reads it to prefill
     * the name field; swapping the two lines would leave that field blank. After the widgets
     * exist, the editor pane is set up for script text with syntax highlighting.
     */
    public NNSubmissionInterface(NNSubmissionHandler submissionHandler) {
        this.submissionHandler = submissionHandler;
        initComponents();
        // Sets the same content type already applied inside initComponents, so the script editor
        // kit is in place once the generated setup has finished.
        fieldEditorPane.setContentType("text/javascript");
        // Gives the editor kit a client property holding a pattern that names the
        // syntax-highlighting layer to include.
        fieldEditorPane.putClientProperty("HighlightsLayerIncludes", "^org\\.netbeans\\.modules\\.editor\\.lib2\\.highlighting\\.SyntaxHighlighting$");
    }
    /**
     * Builds the widgets with no handler. submissionHandler stays null and the name field is not
     * prefilled, so the event handlers that call the handler need the other constructor.
     */
    public NNSubmissionInterface() {
        initComponents();
    }
    /**
     * Looks the path up as a class-path resource relative to this object's class; a leading slash
     * makes it start from the class-path root. If nothing is found it prints the path to standard
     * error and returns null, so callers must check for null before using the icon.
     */
    @Override
    protected ImageIcon createImageIcon(String path, String description) {
        java.net.URL imgURL = getClass().getResource(path);
        if (imgURL != null) {
            return new ImageIcon(imgURL, description);
            
        } else {
            System.err.println("Couldn't find file: " + path);
            return null;
        }
    }
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Creates every widget first. The listener wiring and layout code below refer to these
        // fields, so creation has to come before any of it.
        SubmissionFileChooser = new javax.swing.JFileChooser();
        ClassFileChooser = new javax.swing.JFileChooser();
        jPopupMenu1 = new javax.swing.JPopupMenu();
        jMenuItem1 = new javax.swing.JMenuItem();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        GenerateFieldListButton = new javax.swing.JButton();
        GenerateFieldsTextField = new javax.swing.JTextField();
        ChooseClassButton = new javax.swing.JButton();
        contentPanel = new javax.swing.JPanel();
        jScrollPane13 = new javax.swing.JScrollPane();
        ParameterSpaceTable = new javax.swing.JTable();
        jButton1 = new javax.swing.JButton();
        jScrollPane2 = new javax.swing.JScrollPane();
        fieldEditorPane = new javax.swing.JEditorPane();
        jLabel3 = new javax.swing.JLabel();
        fieldEditorLabelRow = new javax.swing.JLabel();
        fieldEditorLabelColumn = new javax.swing.JLabel();
        descriptionPanel = new javax.swing.JPanel();
        jLabel12 = new javax.swing.JLabel();
        SubmitAdressTextField = new javax.swing.JTextField();
        SubmitParametersButton = new javax.swing.JButton();
        SubmitNameText = new javax.swing.JTextField();
        jLabel14 = new javax.swing.JLabel();
        SubmitSaveAsPresetButton = new javax.swing.JToggleButton();
        jButton5 = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JSeparator();
        jScrollPane1 = new javax.swing.JScrollPane();
        recentIPsList = new javax.swing.JList();
        jLabel13 = new javax.swing.JLabel();
        onlineStatusButton = new javax.swing.JButton();
        dataSourcePanel = new javax.swing.JPanel();
        jScrollPane15 = new javax.swing.JScrollPane();
        ParameterSpacePotentialList = new javax.swing.JList();
        jLabel2 = new javax.swing.JLabel();
        jButton2 = new javax.swing.JButton();

        // Both file choosers start in fixed directories, and the later showOpenDialog calls open
        // them there.
        SubmissionFileChooser.setCurrentDirectory(new java.io.File("/Users/exampleuser/NetBeansProjects/Simulator"));

        ClassFileChooser.setCurrentDirectory(new java.io.File("/Users/exampleuser/NetBeansProjects/GridSubmissionUI/src/gridsubmissionui"));

        // Remove item of the popup menu; its handler does the same removal as the content panel's
        // Remove button.
        jMenuItem1.setText("Remove");
        jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        jPopupMenu1.add(jMenuItem1);

        jLabel1.setText("Class Name(s):");

        GenerateFieldListButton.setText("Generate Field List");
        GenerateFieldListButton.setEnabled(false);
        GenerateFieldListButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                GenerateFieldListButtonActionPerformed(evt);
            }
        });

        GenerateFieldsTextField.setToolTipText("Type in the classpath and click generate to grab its potential fields.");
        GenerateFieldsTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                GenerateFieldsTextFieldActionPerformed(evt);
            }
        });

        ChooseClassButton.setText("Add From File...");
        ChooseClassButton.setToolTipText("Browse file to add its potential fields.");
        ChooseClassButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ChooseClassButtonActionPerformed(evt);
            }
        });

        // Class-name panel: label, text field, Generate button and browse button are stacked in
        // one column. The column stretches with the panel width from a 350-pixel preferred width,
        // and the text field is held at 73 pixels high.
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel1)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, GenerateFieldsTextField, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, GenerateFieldListButton, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                    .add(ChooseClassButton, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel1)
                .add(4, 4, 4)
                .add(GenerateFieldsTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 73, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(GenerateFieldListButton)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(ChooseClassButton)
                .addContainerGap())
        );

        contentPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Content"));

        // Seeds the content table with one row: a constant, nominal termination function whose
        // Value cell holds a script that returns true once any agent's mated flag is true. The
        // eight column names below fix the column indices, and index lookups such as
        // NNSubmissionHandler.PARAMETER_NAME depend on this order.
        ParameterSpaceTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {"Termination-Function", "CONSTANT", "NOMINAL", null, null, null, null, "function isComplete(AgentStates) {    var agents = AgentStates.toArray();   for (x in agents) {     if (agents[x].mated == true) {       return true;     }   }   return false;}"}
            },
            new String [] {
                "Name", "Parameter Type", "Data Type", "Client Batch", "Range Min", "Range Max", "Step", "Value"
            }
        ) {
            // Declared class of each column, in order: three Strings, a Boolean for Client Batch,
            // Doubles for Range Min, Range Max and Step, and a String for Value. JTable picks
            // renderers and editors by these classes, for example a check box for the Boolean
            // column. fieldEditorPaneKeyReleased also uses them to decide how to parse typed text.
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.Boolean.class, java.lang.Double.class, java.lang.Double.class, java.lang.Double.class, java.lang.String.class
            };
            // Indexes the array directly, so the model must keep exactly eight columns; any index
            // past 7 throws ArrayIndexOutOfBoundsException.
            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
        });
        ParameterSpaceTable.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        ParameterSpaceTable.setMinimumSize(new java.awt.Dimension(320, 600));
        // Of these three mouse hooks, only the click handler does any work; the press and release
        // handlers have empty bodies.
        ParameterSpaceTable.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                ParameterSpaceTableMousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                ParameterSpaceTableMouseReleased(evt);
            }
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                ParameterSpaceTableMouseClicked(evt);
            }
        });
        ParameterSpaceTable.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                ParameterSpaceTablePropertyChange(evt);
            }
        });
        ParameterSpaceTable.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                ParameterSpaceTableKeyTyped(evt);
            }
        });
        jScrollPane13.setViewportView(ParameterSpaceTable);

        jButton1.setText("Remove");
        jButton1.setToolTipText("Remove selected field from content.");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        fieldEditorPane.setContentType("text/javascript");
        fieldEditorPane.setPreferredSize(new java.awt.Dimension(50, 16));
        // Three of the pane's listeners copy its text into the selected cell. Input-method changes
        // and property changes store the raw text, and key release stores it converted to the
        // column's type.
        fieldEditorPane.addInputMethodListener(new java.awt.event.InputMethodListener() {
            public void caretPositionChanged(java.awt.event.InputMethodEvent evt) {
            }
            public void inputMethodTextChanged(java.awt.event.InputMethodEvent evt) {
                fieldEditorPaneInputMethodTextChanged(evt);
            }
        });
        fieldEditorPane.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                fieldEditorPanePropertyChange(evt);
            }
        });
        fieldEditorPane.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                fieldEditorPaneKeyReleased(evt);
            }
        });
        fieldEditorPane.addVetoableChangeListener(new java.beans.VetoableChangeListener() {
            public void vetoableChange(java.beans.PropertyChangeEvent evt) throws java.beans.PropertyVetoException {
                fieldEditorPaneVetoableChange(evt);
            }
        });
        jScrollPane2.setViewportView(fieldEditorPane);

        jLabel3.setFont(new java.awt.Font("Lucida Grande", 0, 14));
        jLabel3.setText("Selected:");

        fieldEditorLabelRow.setText("None selected.");

        fieldEditorLabelColumn.setText("None selected.");

        // Content layout: the table spans the full width on top. Below it, a column holding the
        // selection labels and Remove sits beside the editor pane, whose scroll pane is fixed at
        // 711 pixels wide.
        org.jdesktop.layout.GroupLayout contentPanelLayout = new org.jdesktop.layout.GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(contentPanelLayout.createSequentialGroup()
                .add(contentPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(fieldEditorLabelRow, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 122, Short.MAX_VALUE)
                    .add(jLabel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 122, Short.MAX_VALUE)
                    .add(fieldEditorLabelColumn, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 122, Short.MAX_VALUE)
                    .add(jButton1))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jScrollPane2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 711, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
            .add(jScrollPane13, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 843, Short.MAX_VALUE)
        );
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, contentPanelLayout.createSequentialGroup()
                .add(jScrollPane13, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 168, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(contentPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(contentPanelLayout.createSequentialGroup()
                        .add(jLabel3)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(fieldEditorLabelRow)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(fieldEditorLabelColumn)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 10, Short.MAX_VALUE)
                        .add(jButton1))
                    .add(jScrollPane2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 104, Short.MAX_VALUE)))
        );

        // The preferred size of 826 by 209 is what the double-click toggle restores; collapsing
        // keeps that width and sets the height to 50.
        descriptionPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Description"));
        descriptionPanel.setPreferredSize(new java.awt.Dimension(826, 209));
        descriptionPanel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                descriptionPanelMouseClicked(evt);
            }
        });

        jLabel12.setFont(new java.awt.Font("Lucida Grande", 0, 14));
        jLabel12.setText("Submit Destination:");

        // Destination address field. Each key release stores its text in the handler, and Enter
        // also adds it to the recent list.
        SubmitAdressTextField.setToolTipText("The IP adress that the submit file will be sent to");
        SubmitAdressTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SubmitAdressTextFieldActionPerformed(evt);
            }
        });
        SubmitAdressTextField.addInputMethodListener(new java.awt.event.InputMethodListener() {
            public void caretPositionChanged(java.awt.event.InputMethodEvent evt) {
            }
            public void inputMethodTextChanged(java.awt.event.InputMethodEvent evt) {
                SubmitAdressTextFieldInputMethodTextChanged(evt);
            }
        });
        SubmitAdressTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                SubmitAdressTextFieldKeyReleased(evt);
            }
        });

        SubmitParametersButton.setText("Submit");
        // Submit starts disabled and is enabled only when both the name and address fields hold
        // text, a test run on each key release in either field.
        SubmitParametersButton.setEnabled(false);
        SubmitParametersButton.setFocusable(false);
        SubmitParametersButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SubmitParametersButtonActionPerformed(evt);
            }
        });

        // Runs only when the one-argument constructor set the handler before calling
        // initComponents. It prefills the name with the handler's presets file name.
        if (submissionHandler != null) SubmitNameText.setText(submissionHandler.getParameterSpacePresetsFileName());
        SubmitNameText.setToolTipText("The name of the submission package.");
        SubmitNameText.setDoubleBuffered(true);
        SubmitNameText.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SubmitNameTextActionPerformed(evt);
            }
        });
        SubmitNameText.addInputMethodListener(new java.awt.event.InputMethodListener() {
            public void caretPositionChanged(java.awt.event.InputMethodEvent evt) {
            }
            public void inputMethodTextChanged(java.awt.event.InputMethodEvent evt) {
                SubmitNameTextInputMethodTextChanged(evt);
            }
        });
        SubmitNameText.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                SubmitNameTextKeyReleased(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                SubmitNameTextKeyTyped(evt);
            }
        });

        jLabel14.setFont(new java.awt.Font("Lucida Grande", 0, 14));
        jLabel14.setText("Name:");

        SubmitSaveAsPresetButton.setText("Save as Preset");
        // Save as Preset starts disabled until the name field holds text.
        SubmitSaveAsPresetButton.setEnabled(false);
        SubmitSaveAsPresetButton.setFocusable(false);
        SubmitSaveAsPresetButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SubmitSaveAsPresetButtonActionPerformed(evt);
            }
        });

        jButton5.setText("Load Preset");
        jButton5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });

        jSeparator1.setOrientation(javax.swing.SwingConstants.VERTICAL);

        recentIPsList.setModel(recentIPsModel);
        recentIPsList.setToolTipText("A list of recently used IP adresses");
        recentIPsList.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                recentIPsListMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(recentIPsList);

        jLabel13.setFont(new java.awt.Font("Lucida Grande", 0, 14));
        jLabel13.setText("Recent IP Adresses:");

        // Starts with the offline icon and tooltip, loaded from the class path.
        onlineStatusButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/grid/simulations/shared/gridsubmissionui/OfflineStatus.png"))); // NOI18N
        onlineStatusButton.setToolTipText("Server is offline.");
        onlineStatusButton.setBorderPainted(false);

        // Description layout, left to right: the name, Save and Load column; a vertical separator;
        // the destination label, address field, Submit button and status icon; then the
        // recent-address list at a fixed 230-pixel width.
        org.jdesktop.layout.GroupLayout descriptionPanelLayout = new org.jdesktop.layout.GroupLayout(descriptionPanel);
        descriptionPanel.setLayout(descriptionPanelLayout);
        descriptionPanelLayout.setHorizontalGroup(
            descriptionPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(descriptionPanelLayout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(descriptionPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(jLabel14)
                    .add(SubmitSaveAsPresetButton, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(SubmitNameText, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 308, Short.MAX_VALUE)
                    .add(jButton5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(descriptionPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(descriptionPanelLayout.createSequentialGroup()
                        .add(SubmitParametersButton)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(onlineStatusButton))
                    .add(jLabel12)
                    .add(SubmitAdressTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 235, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(descriptionPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel13)
                    .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 230, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                )
        );
        descriptionPanelLayout.setVerticalGroup(
            descriptionPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(descriptionPanelLayout.createSequentialGroup()
                .add(descriptionPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(descriptionPanelLayout.createSequentialGroup()
                        .add(descriptionPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel12)
                            .add(jLabel13))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(descriptionPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(descriptionPanelLayout.createSequentialGroup()
                                .add(SubmitAdressTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(descriptionPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                    .add(SubmitParametersButton)
                                    .add(onlineStatusButton)))
                            .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 91, Short.MAX_VALUE)))
                    .add(descriptionPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                        .add(org.jdesktop.layout.GroupLayout.LEADING, jSeparator1)
                        .add(org.jdesktop.layout.GroupLayout.LEADING, descriptionPanelLayout.createSequentialGroup()
                            .add(jLabel14)
                            .add(6, 6, 6)
                            .add(SubmitNameText, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                            .add(SubmitSaveAsPresetButton)
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                            .add(jButton5))))
                .add(8, 8, 8))
        );

        dataSourcePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Data Source"));
        dataSourcePanel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                dataSourcePanelMouseClicked(evt);
            }
        });

        ParameterSpacePotentialList.setModel(ParameterSpacePotentialModel);
        ParameterSpacePotentialList.setToolTipText("Double click to add selected field to content table.");
        // Only the click handler acts here; the selection-change handler has an empty body.
        ParameterSpacePotentialList.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                ParameterSpacePotentialListMouseClicked(evt);
            }
        });
        ParameterSpacePotentialList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                ParameterSpacePotentialListValueChanged(evt);
            }
        });
        jScrollPane15.setViewportView(ParameterSpacePotentialList);

        jLabel2.setText("Potential Fields: (Double Click to add to Content)");

        jButton2.setText("jButton2");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout dataSourcePanelLayout = new org.jdesktop.layout.GroupLayout(dataSourcePanel);
        dataSourcePanel.setLayout(dataSourcePanelLayout);
        // The potential-fields list is indented 20 pixels and stretches from 823 pixels wide; the
        // label and the 198-pixel button share the row above it.
        dataSourcePanelLayout.setHorizontalGroup(
            dataSourcePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(dataSourcePanelLayout.createSequentialGroup()
                .add(jLabel2)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jButton2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 198, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .add(dataSourcePanelLayout.createSequentialGroup()
                .add(20, 20, 20)
                .add(jScrollPane15, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 823, Short.MAX_VALUE))
        );
        dataSourcePanelLayout.setVerticalGroup(
            dataSourcePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(dataSourcePanelLayout.createSequentialGroup()
                .add(dataSourcePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(jButton2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jScrollPane15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // Stacks the three panels top to bottom, all at full width: description at a fixed
        // 150-pixel preferred height, data source growing from 192 pixels, and content at its own
        // preferred height.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(descriptionPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 855, Short.MAX_VALUE)
            .add(dataSourcePanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(contentPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(descriptionPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 150, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(dataSourcePanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 192, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(contentPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void SubmitNameTextActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_SubmitNameTextActionPerformed
    }//GEN-LAST:event_SubmitNameTextActionPerformed

    private void SubmitNameTextInputMethodTextChanged(java.awt.event.InputMethodEvent evt) {//GEN-FIRST:event_SubmitNameTextInputMethodTextChanged
    }//GEN-LAST:event_SubmitNameTextInputMethodTextChanged

    private void SubmitNameTextKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_SubmitNameTextKeyTyped

    }//GEN-LAST:event_SubmitNameTextKeyTyped

    /**
     * Runs after each key release in the name field, so the buttons track the text as it is typed.
     * A non-empty name enables Save as Preset and is sent to the handler. An empty name disables
     * Save but leaves the handler's last name in place. Submit needs both fields: the name "run1"
     * with an empty address enables Save and keeps Submit off, and typing any address afterwards
     * enables Submit.
     */
    private void SubmitNameTextKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_SubmitNameTextKeyReleased
        if(!SubmitNameText.getText().isEmpty()) {
            SubmitSaveAsPresetButton.setEnabled(true);
            submissionHandler.setParameterSpacePresetsName(SubmitNameText.getText());
        }
        else {
            SubmitSaveAsPresetButton.setEnabled(false);
        }
        if(!SubmitNameText.getText().isEmpty() && !SubmitAdressTextField.getText().isEmpty()) {
            SubmitParametersButton.setEnabled(true);
        }
        else {
            SubmitParametersButton.setEnabled(false);
        } 
    }//GEN-LAST:event_SubmitNameTextKeyReleased

    private void SubmitSaveAsPresetButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_SubmitSaveAsPresetButtonActionPerformed
        // Saves through the handler, which received the current name on the last key release in
        // the name field that left it non-empty.
        submissionHandler.saveFile();
    }//GEN-LAST:event_SubmitSaveAsPresetButtonActionPerformed

    private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton5ActionPerformed
        // Opens the preset chooser at the starting directory set in initComponents.
        SubmissionFileChooser.showOpenDialog(this);
    }//GEN-LAST:event_jButton5ActionPerformed

    private void SubmitAdressTextFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_SubmitAdressTextFieldActionPerformed
    }//GEN-LAST:event_SubmitAdressTextFieldActionPerformed

    private void SubmitAdressTextFieldInputMethodTextChanged(java.awt.event.InputMethodEvent evt) {//GEN-FIRST:event_SubmitAdressTextFieldInputMethodTextChanged
    }//GEN-LAST:event_SubmitAdressTextFieldInputMethodTextChanged

    /**
     * Runs on every key release in the address field, so the handler's submission address follows
     * each keystroke, not just Enter. Submit is enabled only when both name and address are
     * non-empty, the same test as in the name handler.
     */
    private void SubmitAdressTextFieldKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_SubmitAdressTextFieldKeyReleased
        if(!SubmitNameText.getText().isEmpty() && !SubmitAdressTextField.getText().isEmpty()) {
            SubmitParametersButton.setEnabled(true);
        }
        else {
            SubmitParametersButton.setEnabled(false);
        } 
        submissionHandler.setSubmissionIP(SubmitAdressTextField.getText());
        // Enter adds the address to the recent list only if the list does not already contain it,
        // so a repeated address is skipped. The new entry goes to index 0, newest first: with [a,
        // b], entering c gives [c, a, b]. The list is then saved and rebuilt for display, in that
        // order.
        if(evt.getKeyCode() == KeyEvent.VK_ENTER && !submissionHandler.getRecentIPs().contains(SubmitAdressTextField.getText())) {
            submissionHandler.getRecentIPs().add(0, SubmitAdressTextField.getText());
            submissionHandler.saveRecentIPs();
            submissionHandler.produceRecentIPList();
        }
    }//GEN-LAST:event_SubmitAdressTextFieldKeyReleased

    private void SubmitParametersButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_SubmitParametersButtonActionPerformed
        System.out.println("will never be called");
    }//GEN-LAST:event_SubmitParametersButtonActionPerformed

    private void ParameterSpacePotentialListMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_ParameterSpacePotentialListMouseClicked
        // A double click asks the handler to move the entry at the selected index into the content
        // table; a single click does nothing. When nothing is selected, the index passed is -1.
        if(evt.getClickCount() == 2) {
            submissionHandler.moveListItemToTable(ParameterSpacePotentialList.getSelectedIndex());
            System.out.println(ParameterSpacePotentialList.getSelectedIndex());
        }
    }//GEN-LAST:event_ParameterSpacePotentialListMouseClicked

    private void ParameterSpacePotentialListValueChanged(javax.swing.event.ListSelectionEvent evt) {//GEN-FIRST:event_ParameterSpacePotentialListValueChanged
    }//GEN-LAST:event_ParameterSpacePotentialListValueChanged

    private void GenerateFieldsTextFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_GenerateFieldsTextFieldActionPerformed
    }//GEN-LAST:event_GenerateFieldsTextFieldActionPerformed

    private void GenerateFieldListButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_GenerateFieldListButtonActionPerformed
    }//GEN-LAST:event_GenerateFieldListButtonActionPerformed

    private void ChooseClassButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ChooseClassButtonActionPerformed
        // Opens the class file chooser at the starting directory set in initComponents.
        ClassFileChooser.showOpenDialog(this);
    }//GEN-LAST:event_ChooseClassButtonActionPerformed

    private void ParameterSpaceTableMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_ParameterSpaceTableMouseReleased
    }//GEN-LAST:event_ParameterSpaceTableMouseReleased

    private void ParameterSpaceTableMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_ParameterSpaceTableMousePressed
    }//GEN-LAST:event_ParameterSpaceTableMousePressed

    private void ParameterSpaceTablePropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_ParameterSpaceTablePropertyChange
    }//GEN-LAST:event_ParameterSpaceTablePropertyChange

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        // With no row selected, getSelectedRow returns -1 and nothing happens. Otherwise the row
        // is removed from the handler's backing data before the tables are rebuilt, so the rebuild
        // no longer shows it. The view row is used as the data index, which holds while the table
        // rows follow the order of the handler's list.
        if (getParameterSpaceTable().getSelectedRow() < 0) return;
        submissionHandler.getTableData().remove(getParameterSpaceTable().getSelectedRow());
        submissionHandler.updateDataTables();
    }//GEN-LAST:event_jButton1ActionPerformed

    private void jMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem1ActionPerformed
        // Same removal as the Remove button, reached through the popup menu's Remove item.
        if (getParameterSpaceTable().getSelectedRow() < 0) return;
        submissionHandler.getTableData().remove(getParameterSpaceTable().getSelectedRow());
        submissionHandler.updateDataTables();
    }//GEN-LAST:event_jMenuItem1ActionPerformed

    private void dataSourcePanelMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_dataSourcePanelMouseClicked

       
    }//GEN-LAST:event_dataSourcePanelMouseClicked

    private void recentIPsListMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_recentIPsListMouseClicked
        // A double click copies the selected entry into the address field. Setting text this way
        // fires no key event, so the address key handler, with its setSubmissionIP call and Submit
        // check, does not run for this path. Every click, single or double, rebuilds the recent
        // list and asks the handler to check the online status of the address field's current
        // text.
        if(evt.getClickCount() == 2) {
            SubmitAdressTextField.setText(recentIPsList.getModel().getElementAt(recentIPsList.getSelectedIndex()).toString());
        }
        submissionHandler.produceRecentIPList();
        submissionHandler.updateOnlineStatus(SubmitAdressTextField.getText());
    }//GEN-LAST:event_recentIPsListMouseClicked

    private void ParameterSpaceTableKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_ParameterSpaceTableKeyTyped
    }//GEN-LAST:event_ParameterSpaceTableKeyTyped

    private void ParameterSpaceTableMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_ParameterSpaceTableMouseClicked
        // Records the clicked cell and shows it in the editor. The labels get the row's name and
        // the column title, and the pane gets the cell's text, or empty text for a null cell. When
        // either index is -1, both labels and the pane are reset, and the -1 stored here stops the
        // pane's listeners from writing anywhere.
        selectedRow = ParameterSpaceTable.getSelectedRow();
        selectedColumn = ParameterSpaceTable.getSelectedColumn();
        if(selectedRow != -1 && selectedColumn != -1) {
            // The row label shows the parameter's name whichever column was clicked.
            fieldEditorLabelRow.setText(ParameterSpaceTable.getValueAt(selectedRow, NNSubmissionHandler.PARAMETER_NAME).toString());
            fieldEditorLabelColumn.setText(ParameterSpaceTable.getColumnName(selectedColumn));
            if(ParameterSpaceTable.getValueAt(selectedRow, selectedColumn) != null) {
                fieldEditorPane.setText(ParameterSpaceTable.getValueAt(selectedRow, selectedColumn).toString());
            }
            else {
                fieldEditorPane.setText("");
            }
        }
        else {
            fieldEditorLabelRow.setText("None selected.");
            fieldEditorLabelColumn.setText("None selected.");
            fieldEditorPane.setText("");
        }
    }//GEN-LAST:event_ParameterSpaceTableMouseClicked

    private void fieldEditorPanePropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_fieldEditorPanePropertyChange
       // Copies the pane's raw text into the selected cell on any property change of the pane. It
       // stores a String whatever class the column declares.
       if(selectedColumn != -1 && selectedRow != -1) {
           ParameterSpaceTable.setValueAt(fieldEditorPane.getText(), selectedRow, selectedColumn);
       }
    }//GEN-LAST:event_fieldEditorPanePropertyChange

    private void fieldEditorPaneVetoableChange(java.beans.PropertyChangeEvent evt) throws java.beans.PropertyVetoException {//GEN-FIRST:event_fieldEditorPaneVetoableChange
    }//GEN-LAST:event_fieldEditorPaneVetoableChange

    private void fieldEditorPaneInputMethodTextChanged(java.awt.event.InputMethodEvent evt) {//GEN-FIRST:event_fieldEditorPaneInputMethodTextChanged
       // Same write-back as the property-change handler, triggered by input-method text changes
       // such as composed characters.
       if(selectedColumn != -1 && selectedRow != -1) {
           ParameterSpaceTable.setValueAt(fieldEditorPane.getText(), selectedRow, selectedColumn);
       }
    }//GEN-LAST:event_fieldEditorPaneInputMethodTextChanged

    private void fieldEditorPaneKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_fieldEditorPaneKeyReleased
      // Parses the pane text according to the selected column's declared class before storing it.
      // In Range Min, a Double column, "0.25" is stored as 0.25. Boolean columns store true only
      // for "true" in any letter case, and false for any other text. Numeric parses throw
      // NumberFormatException on text such as "" or "1e", and the cell then keeps its previous
      // value. Columns whose class matches none of these branches get no write.
      if(selectedColumn != -1 && selectedRow != -1) {
           // Convert the edited text to the selected column's type
           if(ParameterSpaceTable.getColumnClass(selectedColumn) == String.class)
               ParameterSpaceTable.setValueAt(fieldEditorPane.getText(), selectedRow, selectedColumn);
           else if(ParameterSpaceTable.getColumnClass(selectedColumn) == (Integer.class))
               ParameterSpaceTable.setValueAt(Integer.parseInt(fieldEditorPane.getText()), selectedRow, selectedColumn);
           else if(ParameterSpaceTable.getColumnClass(selectedColumn) == (Double.class))
               ParameterSpaceTable.setValueAt(Double.parseDouble(fieldEditorPane.getText()), selectedRow, selectedColumn);
           else if(ParameterSpaceTable.getColumnClass(selectedColumn) == (Boolean.class))
               ParameterSpaceTable.setValueAt(Boolean.parseBoolean(fieldEditorPane.getText()), selectedRow, selectedColumn);
           else if(ParameterSpaceTable.getColumnClass(selectedColumn) == (Long.class))
               ParameterSpaceTable.setValueAt(Long.parseLong(fieldEditorPane.getText()), selectedRow, selectedColumn);
       }
    }//GEN-LAST:event_fieldEditorPaneKeyReleased

    private void descriptionPanelMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_descriptionPanelMouseClicked
        // A double click toggles the panel between its preferred width at 50 pixels high and its
        // full preferred size, and collapse records which state is showing. With a preferred size
        // of 826 by 209, the first double click sets 826 by 50 and the second restores 826 by 209.
        // The size is set directly on the panel, not through the layout.
        if(evt.getClickCount() == 2) {
            if(!collapse) {
                descriptionPanel.setSize(new Dimension((int)descriptionPanel.getPreferredSize().getWidth(), 50));
            }
            else {
                descriptionPanel.setSize(descriptionPanel.getPreferredSize());
            }
            collapse = !collapse;
        }
    }//GEN-LAST:event_descriptionPanelMouseClicked

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        // Asks the handler for its group names; this method uses no returned value.
        submissionHandler.getGroupNames();
    }//GEN-LAST:event_jButton2ActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton ChooseClassButton;
    private javax.swing.JFileChooser ClassFileChooser;
    private javax.swing.JButton GenerateFieldListButton;
    private javax.swing.JTextField GenerateFieldsTextField;
    private javax.swing.JList ParameterSpacePotentialList;
    /**
     * Content table. Its column classes and the editor pane's listeners decide the type each
     * edited value is stored as.
     */
    private javax.swing.JTable ParameterSpaceTable;
    private javax.swing.JFileChooser SubmissionFileChooser;
    /**
     * Destination address field, read by both key-release handlers for the Submit check and by the
     * recent-list click handler.
     */
    private javax.swing.JTextField SubmitAdressTextField;
    private javax.swing.JTextField SubmitNameText;
    private javax.swing.JButton SubmitParametersButton;
    private javax.swing.JToggleButton SubmitSaveAsPresetButton;
    private javax.swing.JPanel contentPanel;
    private javax.swing.JPanel dataSourcePanel;
    private javax.swing.JPanel descriptionPanel;
    private javax.swing.JLabel fieldEditorLabelColumn;
    private javax.swing.JLabel fieldEditorLabelRow;
    /**
     * Editor for the selected cell; its listeners write back only while selectedRow and
     * selectedColumn are both set.
     */
    private javax.swing.JEditorPane fieldEditorPane;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton5;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JMenuItem jMenuItem1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPopupMenu jPopupMenu1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane13;
    private javax.swing.JScrollPane jScrollPane15;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JButton onlineStatusButton;
    /**
     * Recent-address list, backed by recentIPsModel; a double click copies an entry into the
     * address field.
     */
    private javax.swing.JList recentIPsList;
    // End of variables declaration//GEN-END:variables
}
