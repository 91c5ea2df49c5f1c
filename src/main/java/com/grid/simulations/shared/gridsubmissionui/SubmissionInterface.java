/*
 * A Swing panel where a user names a submission package, picks a destination address, builds a
 * table of parameters, and sends everything to a server through a SubmissionHandler. The
 * constructor stores the handler and then calls initComponents, which builds the Description, Data
 * Source and Content panels and routes each listener to a private event method. Most event methods
 * either switch buttons on or off from the text fields, or pass names, addresses, table rows and
 * submit requests to the handler. The selectedRow and selectedColumn fields link a click on a
 * table cell to the editor pane, which writes its text back into that cell. Public getters and
 * setters expose the components and list models so other code can fill or read them.
 */
package com.grid.simulations.shared.gridsubmissionui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.InputMethodEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.ListSelectionEvent;

/**
 * Every event method that does work calls submissionHandler directly. Only the two prefills in
 * initComponents check it for null, so those methods assume the panel was built with the
 * one-argument constructor.
 */
public class SubmissionInterface extends javax.swing.JPanel {

    /**
     * Receives names, addresses, table edits and submit requests from the event methods, and
     * supplies the starting name and address when the fields are built.
     */
    SubmissionHandler submissionHandler;
    /**
     * These back the potential-fields list and the recent-address list; initComponents installs
     * them in their JLists, and public getters let other code fill them.
     */
    DefaultListModel ParameterSpacePotentialModel = new DefaultListModel();
    DefaultListModel recentIPsModel = new DefaultListModel();
    Boolean[] collapseToggle = new Boolean[]{true};
    public static final int TOGGLE_DATA_SOURCE = 0;
    ImageIcon onlineIcon;
    ImageIcon offlineIcon;
    boolean onlineStatus = false;
    /**
     * Column and row of the last clicked table cell, or -1 when no cell is selected; the editor
     * pane writes back only when both are set.
     */
    int selectedColumn = -1;
    int selectedRow = -1;
    /**
     * False while the Description panel has its full preferred height; each double click on that
     * panel flips it.
     */
    boolean collapse = false;

    /**
     * The handler must be assigned before initComponents runs, because initComponents reads the
     * handler's address and preset file name to prefill the two text fields. Reversing these lines
     * would leave both fields empty.
     */
    public SubmissionInterface(SubmissionHandler handler) {
        submissionHandler = handler;
        // createImageIcon returns null when the image is not found, so either icon field can hold
        // null after construction.
        onlineIcon = createImageIcon("OnlineStatus.png", "online");
        offlineIcon = createImageIcon("OfflineStatus.png", "offline");
        initComponents();
        fieldEditorPane.setContentType("text/javascript");
        // The value is a regular expression that matches one highlighting-layer class name. An
        // editor kit that reads this client property would show only that layer's highlights in
        // the editor pane.
        fieldEditorPane.putClientProperty("HighlightsLayerIncludes", "^org\\.netbeans\\.modules\\.editor\\.lib2\\.highlighting\\.SyntaxHighlighting$");




    }

    /**
     * Builds the same components with no handler, so submissionHandler stays null and the fields
     * are not prefilled.
     */
    public SubmissionInterface() {
        initComponents();
        // This must follow initComponents, which creates GenericFileChooser; before that call the
        // field is null. new File(".") has no parent component, so getParentFile returns null, and
        // JFileChooser treats a null directory as the user's default directory.
        GenericFileChooser.setCurrentDirectory(new File(".").getParentFile());
    }

    /**
     * Resolves the image next to this class, prints a message to standard error when it is
     * missing, and returns null instead of throwing, so callers get either a usable icon or null.
     */
    protected ImageIcon createImageIcon(String path,
                                        String description) {

        // A path without a leading slash is resolved relative to this class's package, so
        // "OnlineStatus.png" must sit in the same resource package as this class.
        URL imgURL = getClass().getResource(path);
        if (imgURL != null) {
            return new ImageIcon(imgURL, description);
        } else {
            System.err.println("Couldn't find file: " + path);
            return null;
        }
    }

    /**
     * Creates every component, sets texts and tooltips, connects each listener to a private method
     * below, and lays out the three titled panels with the swing-layout GroupLayout. It reads
     * submissionHandler only inside null checks.
     */
    private void initComponents() {

        SubmissionFileChooser = new javax.swing.JFileChooser();
        ClassFileChooser = new javax.swing.JFileChooser();
        jPopupMenu1 = new javax.swing.JPopupMenu();
        jMenuItem1 = new javax.swing.JMenuItem();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        GenerateFieldListButton = new javax.swing.JButton();
        GenerateFieldsTextField = new javax.swing.JTextField();
        ChooseClassButton = new javax.swing.JButton();
        GenericFileChooser = new javax.swing.JFileChooser();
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


        SubmissionFileChooser.setCurrentDirectory(new java.io.File("/Users/jdoe/NetBeansProjects/Simulator"));

        ClassFileChooser.setCurrentDirectory(new java.io.File("/Users/jdoe/NetBeansProjects/GridSubmissionUI/src/gridsubmissionui"));

        // The popup item runs the same row removal as the Content panel's Remove button.
        jMenuItem1.setText("Remove");
        jMenuItem1.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        jPopupMenu1.add(jMenuItem1);

        jLabel1.setText("Class Name(s):");

        GenerateFieldListButton.setText("Generate Field List");
        // Starts disabled, and the event method it calls has an empty body.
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

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING).add(org.jdesktop.layout.GroupLayout.LEADING, jLabel1).add(org.jdesktop.layout.GroupLayout.LEADING, GenerateFieldsTextField, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE).add(org.jdesktop.layout.GroupLayout.LEADING, GenerateFieldListButton, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE).add(ChooseClassButton, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)).addContainerGap()));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jLabel1).add(4, 4, 4).add(GenerateFieldsTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 73, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(GenerateFieldListButton).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(ChooseClassButton).addContainerGap()));

        GenericFileChooser.setCurrentDirectory(new java.io.File("/Users/jdoe/quavetec"));

        contentPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Content"));




        // The model starts with one row, a termination function whose Value column holds
        // JavaScript text, and eight named columns. Its column count must match the length of the
        // types array below, because getColumnClass indexes that array directly.
        ParameterSpaceTable.setModel(new javax.swing.table.DefaultTableModel(

                new Object[][]{
                        {"Termination-Function", "CONSTANT", "NOMINAL", null, null, null, null, "function isComplete(AgentStates) {    var agents = AgentStates.toArray();   for (x in agents) {     if (agents[x].mated == true) {       return true;     }   }   return false;}"}
                },
                new String[]{
                        "Name", "Parameter Type", "Data Type", "Client Batch", "Range Min", "Range Max", "Step", "Value"
                }) {
            // Declared classes per column, in column order: the three text columns, Client Batch
            // as Boolean, Range Min, Range Max and Step as Double, and Value as text. JTable uses
            // these classes to choose renderers and editors, and fieldEditorPaneKeyReleased uses
            // them to choose how to convert the editor text.
            Class[] types = new Class[]{
                    java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.Boolean.class, java.lang.Double.class, java.lang.Double.class, java.lang.Double.class, java.lang.String.class
            };

            // An index outside 0 to 7 throws ArrayIndexOutOfBoundsException, since the array has
            // eight entries.
            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }
        });
        ParameterSpaceTable.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        ParameterSpaceTable.setMinimumSize(new java.awt.Dimension(320, 600));
        // Only the click handler does work; the pressed and released handlers are empty.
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
        // Three of these listeners copy the editor text into the selected cell: the input-method
        // handler, the property-change handler and the key-release handler. Only the key-release
        // handler converts the text to the column's declared class.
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

        // This placeholder text is the same text ParameterSpaceTableMouseClicked restores when no
        // cell is selected.
        fieldEditorLabelRow.setText("None selected.");

        fieldEditorLabelColumn.setText("None selected.");

        org.jdesktop.layout.GroupLayout contentPanelLayout = new org.jdesktop.layout.GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, jScrollPane13, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 813, Short.MAX_VALUE).add(contentPanelLayout.createSequentialGroup().add(contentPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(fieldEditorLabelRow, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 129, Short.MAX_VALUE).add(jLabel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 129, Short.MAX_VALUE).add(fieldEditorLabelColumn, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 129, Short.MAX_VALUE).add(jButton1)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jScrollPane2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 674, Short.MAX_VALUE)));
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, contentPanelLayout.createSequentialGroup().add(jScrollPane13, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 168, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(contentPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(contentPanelLayout.createSequentialGroup().add(jLabel3).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(fieldEditorLabelRow).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(fieldEditorLabelColumn).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 10, Short.MAX_VALUE).add(jButton1)).add(jScrollPane2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 104, Short.MAX_VALUE))));

        descriptionPanel.setBorder(BorderFactory.createTitledBorder("Description"));
        descriptionPanel.setPreferredSize(new java.awt.Dimension(826, 209));
        descriptionPanel.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                descriptionPanelMouseClicked(evt);
            }
        });

        jLabel12.setFont(new java.awt.Font("Lucida Grande", 0, 14));
        jLabel12.setText("Submit Destination:");

        // The field starts with whatever IP the handler already holds, if there is a handler.
        if (submissionHandler != null) SubmitAdressTextField.setText(submissionHandler.getSubmissionIP());
        SubmitAdressTextField.setToolTipText("The IP adress that the submit file will be sent to");

        // Of the three listeners on the address field, only the key-release handler does work; the
        // action and input-method handlers are empty.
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
        // Submit and Save as Preset stay disabled until a key is released in the name or address
        // field, even when both fields were prefilled from the handler.
        SubmitParametersButton.setEnabled(false);
        // Not focusable, so clicking these buttons leaves keyboard focus in the text field the
        // user was typing in.
        SubmitParametersButton.setFocusable(false);
        SubmitParametersButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SubmitParametersButtonActionPerformed(evt);
            }
        });



        // Prefills the package name from the handler's preset file name, under the same null check
        // as the address field.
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
        // keyTyped has an empty body, so all enabling logic runs on key release, after the typed
        // character is already in the field's text.
        SubmitNameText.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyTyped(java.awt.event.KeyEvent evt) {
                SubmitNameTextKeyTyped(evt);
            }

            public void keyReleased(java.awt.event.KeyEvent evt) {
                SubmitNameTextKeyReleased(evt);
            }
        });

        jLabel14.setFont(new java.awt.Font("Lucida Grande", 0, 14));
        jLabel14.setText("Name:");

        SubmitSaveAsPresetButton.setText("Save as Preset");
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

        // The list shows whatever recentIPsModel holds when this runs; replacing the field later
        // through setRecentIPsModel does not change the list's model.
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

        // Unlike createImageIcon, there is no null check here, so the image must be present as a
        // resource for construction to finish. The button starts in the offline state.
        onlineStatusButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/grid/simulations/shared/gridsubmissionui/OfflineStatus.png")));
        onlineStatusButton.setToolTipText("Server is offline.");
        onlineStatusButton.setBorderPainted(false);

        // On the left, a column with the name field and the two preset buttons; then a vertical
        // separator; then the destination field with Submit and the status button; on the right,
        // the recent-address list, which takes any extra width.
        org.jdesktop.layout.GroupLayout descriptionPanelLayout = new org.jdesktop.layout.GroupLayout(descriptionPanel);
        descriptionPanel.setLayout(descriptionPanelLayout);
        descriptionPanelLayout.setHorizontalGroup(
                descriptionPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(descriptionPanelLayout.createSequentialGroup().add(descriptionPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false).add(jLabel14).add(SubmitSaveAsPresetButton, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(SubmitNameText, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 308, Short.MAX_VALUE).add(jButton5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(descriptionPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(descriptionPanelLayout.createSequentialGroup().add(SubmitParametersButton).addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED).add(onlineStatusButton)).add(jLabel12).add(SubmitAdressTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 235, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(descriptionPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 204, Short.MAX_VALUE).add(jLabel13)).addContainerGap()));
        descriptionPanelLayout.setVerticalGroup(
                descriptionPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(descriptionPanelLayout.createSequentialGroup().add(descriptionPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(descriptionPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false).add(org.jdesktop.layout.GroupLayout.LEADING, jSeparator1).add(org.jdesktop.layout.GroupLayout.LEADING, descriptionPanelLayout.createSequentialGroup().add(jLabel14).add(6, 6, 6).add(SubmitNameText, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(SubmitSaveAsPresetButton).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jButton5))).add(descriptionPanelLayout.createSequentialGroup().add(descriptionPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jLabel12).add(jLabel13)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(descriptionPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(descriptionPanelLayout.createSequentialGroup().add(SubmitAdressTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(descriptionPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING).add(SubmitParametersButton).add(onlineStatusButton))).add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 91, Short.MAX_VALUE)))).addContainerGap()));

        dataSourcePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Data Source"));
        dataSourcePanel.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                dataSourcePanelMouseClicked(evt);
            }
        });

        // The list keeps this model instance; setParameterSpacePotentialModel replaces only the
        // field, not the list's model.
        ParameterSpacePotentialList.setModel(ParameterSpacePotentialModel);
        ParameterSpacePotentialList.setToolTipText("Double click to add selected field to content table.");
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

        org.jdesktop.layout.GroupLayout dataSourcePanelLayout = new org.jdesktop.layout.GroupLayout(dataSourcePanel);
        dataSourcePanel.setLayout(dataSourcePanelLayout);
        dataSourcePanelLayout.setHorizontalGroup(
                dataSourcePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(dataSourcePanelLayout.createSequentialGroup().add(dataSourcePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jLabel2).add(org.jdesktop.layout.GroupLayout.TRAILING, dataSourcePanelLayout.createSequentialGroup().addContainerGap().add(jScrollPane15, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 773, Short.MAX_VALUE))).addContainerGap()));
        dataSourcePanelLayout.setVerticalGroup(
                dataSourcePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(dataSourcePanelLayout.createSequentialGroup().add(jLabel2).add(4, 4, 4).add(jScrollPane15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addContainerGap()));

        // Stacks Description, Data Source and Content from top to bottom, each stretched to the
        // full width.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(descriptionPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 825, Short.MAX_VALUE).add(org.jdesktop.layout.GroupLayout.TRAILING, dataSourcePanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(org.jdesktop.layout.GroupLayout.TRAILING, contentPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        // Description is fixed at 150 pixels tall, because its minimum and maximum are both its
        // given preferred size, and Content stays at its preferred height. Any extra vertical
        // space goes to the Data Source panel, whose maximum is Short.MAX_VALUE.
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().add(descriptionPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 150, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(dataSourcePanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(contentPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)));
    }

    private void SubmitNameTextActionPerformed(ActionEvent evt) {
    }

    private void SubmitNameTextInputMethodTextChanged(InputMethodEvent evt)
    {
    }

    private void SubmitNameTextKeyTyped(KeyEvent evt) {
    }

    /**
     * Runs after each key release in the name field. A non-empty name enables Save as Preset and
     * is pushed to the handler. Clearing the field disables the button but leaves the handler's
     * last name in place. For example, name "run1" with an empty address enables Save but not
     * Submit.
     */
    private void SubmitNameTextKeyReleased(KeyEvent evt) {

        if (!SubmitNameText.getText().isEmpty()) {
            SubmitSaveAsPresetButton.setEnabled(true);
            submissionHandler.setParameterSpacePresetsName(SubmitNameText.getText());
        } else {
            SubmitSaveAsPresetButton.setEnabled(false);
        }
        // The same rule as in SubmitAdressTextFieldKeyReleased: Submit needs both fields
        // non-empty, so each field re-checks both whenever it changes.
        if (!SubmitNameText.getText().isEmpty() && !SubmitAdressTextField.getText().isEmpty()) {
            SubmitParametersButton.setEnabled(true);
        } else {
            SubmitParametersButton.setEnabled(false);
        }
    }

    /**
     * Saves under the name the handler already holds, which the name field's key handler keeps
     * current; the button is enabled only while that field is non-empty.
     */
    private void SubmitSaveAsPresetButtonActionPerformed(ActionEvent evt) {

        submissionHandler.saveFile();
    }

    /**
     * Only opens the dialog; any file the user picks stays on the chooser, which
     * getSubmissionFileChooser exposes.
     */
    private void jButton5ActionPerformed(ActionEvent evt) {
        SubmissionFileChooser.showOpenDialog(this);
    }

    private void SubmitAdressTextFieldActionPerformed(ActionEvent evt) {
    }

    private void SubmitAdressTextFieldInputMethodTextChanged(InputMethodEvent evt) {
    }

    /**
     * Re-checks the Submit rule, then passes the address on to the handler. Enter also adds the
     * address to the recent list when it is new.
     */
    private void SubmitAdressTextFieldKeyReleased(KeyEvent evt) {

        if (!SubmitNameText.getText().isEmpty() && !SubmitAdressTextField.getText().isEmpty()) {
            SubmitParametersButton.setEnabled(true);
        } else {
            SubmitParametersButton.setEnabled(false);
        }
        // Runs on every key release, including one that empties the field, so the handler's
        // address follows the field exactly.
        submissionHandler.setSubmissionIP(SubmitAdressTextField.getText());
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            // contains compares whole strings, so text that differs only by a trailing space
            // counts as a new address.
            if (!submissionHandler.getRecentIPs().contains(SubmitAdressTextField.getText())) {
                // New addresses typed here go to the front of the list, and the saved list and the
                // displayed list are both refreshed right away.
                submissionHandler.getRecentIPs().add(0, SubmitAdressTextField.getText());
                submissionHandler.saveRecentIPs();
                submissionHandler.produceRecentIPList();
            }
        }
    }

    /**
     * Order matters here: the handler's tables are updated, the package name is set, and the files
     * are produced before submitToServer runs. The name is set again after the files are produced,
     * so the submit call reads the field's current text.
     */
    private void SubmitParametersButtonActionPerformed(ActionEvent evt) {
        submissionHandler.updateDataTables();
        submissionHandler.setParameterSpacePresetsFileName(SubmitNameText.getText());
        submissionHandler.produceSubmissionFiles();
        submissionHandler.setParameterSpacePresetsFileName(SubmitNameText.getText());
        // Unlike Enter in the address field, this appends the address at the end and does not call
        // produceRecentIPList, so the displayed list changes only when another handler rebuilds
        // it.
        if (!submissionHandler.getRecentIPs().contains(SubmitAdressTextField.getText())) {
            submissionHandler.getRecentIPs().add(SubmitAdressTextField.getText());
            submissionHandler.saveRecentIPs();
        }
        // The package goes to the address shown in the field, also when a recent address was
        // placed there by a double click.
        submissionHandler.setSubmissionIP(SubmitAdressTextField.getText());
        // Reads the name and address back from the handler; both were set from the fields just
        // above.
        submissionHandler.submitToServer(submissionHandler.getParameterSpacePresetsFileName(), submissionHandler.getSubmissionIP());
    }

    /**
     * A double click passes the list's selected index to the handler. getSelectedIndex returns -1
     * when nothing is selected, and that value is passed on unchanged.
     */
    private void ParameterSpacePotentialListMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            submissionHandler.moveListItemToTable(ParameterSpacePotentialList.getSelectedIndex());

        }
    }

    private void ParameterSpacePotentialListValueChanged(ListSelectionEvent evt) {
    }

    private void GenerateFieldsTextFieldActionPerformed(ActionEvent evt) {
    }

    private void GenerateFieldListButtonActionPerformed(ActionEvent evt) {
    }

    /**
     * Opens the class chooser; the chosen file is left on the chooser, which getClassFileChooser
     * exposes.
     */
    private void ChooseClassButtonActionPerformed(ActionEvent evt) {
        ClassFileChooser.showOpenDialog(this);
    }

    private void ParameterSpaceTableMouseReleased(MouseEvent evt) {
    }

    private void ParameterSpaceTableMousePressed(MouseEvent evt) {
    }

    private void ParameterSpaceTablePropertyChange(PropertyChangeEvent evt) {
    }

    /**
     * The table's selected row index is used directly as the index into the handler's table data,
     * so the view and that list must stay in the same order. With no selection nothing is removed.
     * The tables are rebuilt from the data after the removal.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        if (getParameterSpaceTable().getSelectedRow() < 0) return;
        submissionHandler.getTableData().remove(getParameterSpaceTable().getSelectedRow());
        submissionHandler.updateDataTables();
    }

    /**
     * The popup menu's copy of jButton1ActionPerformed, including the guard for no selection;
     * changes to the removal logic belong in both methods.
     */
    private void jMenuItem1ActionPerformed(ActionEvent evt) {
        if (getParameterSpaceTable().getSelectedRow() < 0) return;
        submissionHandler.getTableData().remove(getParameterSpaceTable().getSelectedRow());
        submissionHandler.updateDataTables();
    }

    private void dataSourcePanelMouseClicked(MouseEvent evt) {
    }

    /**
     * A double click on an entry copies it into the address field. It does not call
     * setSubmissionIP, so the handler gets that address on the next key release in the field or on
     * Submit.
     */
    private void recentIPsListMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2 && recentIPsList.getSelectedIndex() >= 0) {
            SubmitAdressTextField.setText(recentIPsList.getModel().getElementAt(recentIPsList.getSelectedIndex()).toString());
        }
        // Runs on every click, single or double, and checks online status for whatever text the
        // address field holds, even if that text is empty.
        submissionHandler.produceRecentIPList();
        submissionHandler.updateOnlineStatus(SubmitAdressTextField.getText());
    }

    private void ParameterSpaceTableKeyTyped(KeyEvent evt) {
    }

    /**
     * The clicked cell becomes the one the editor pane writes to. The Name cell is shown as the
     * row's label, so every row needs a non-null Name. An empty cell loads an empty editor, not the text
     * "null".
     */
    private void ParameterSpaceTableMouseClicked(MouseEvent evt) {
        selectedRow = ParameterSpaceTable.getSelectedRow();
        selectedColumn = ParameterSpaceTable.getSelectedColumn();
        if (selectedRow != -1 && selectedColumn != -1) {
            fieldEditorLabelRow.setText(ParameterSpaceTable.getValueAt(selectedRow, SubmissionHandler.PARAMETER_NAME).toString());
            fieldEditorLabelColumn.setText(ParameterSpaceTable.getColumnName(selectedColumn));
            if (ParameterSpaceTable.getValueAt(selectedRow, selectedColumn) != null) {
                fieldEditorPane.setText(ParameterSpaceTable.getValueAt(selectedRow, selectedColumn).toString());
            } else {
                fieldEditorPane.setText("");
            }
        } else {
            fieldEditorLabelRow.setText("None selected.");
            fieldEditorLabelColumn.setText("None selected.");
            fieldEditorPane.setText("");
        }
    }

    /**
     * Fires for any bound property change on the editor pane. It writes the raw text into the
     * selected cell whatever the column's class, so a Double column can receive a String here.
     */
    private void fieldEditorPanePropertyChange(PropertyChangeEvent evt) {
        if (selectedColumn != -1 && selectedRow != -1) {
            ParameterSpaceTable.setValueAt(fieldEditorPane.getText(), selectedRow, selectedColumn);
        }
    }

    private void fieldEditorPaneVetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
    }

    /**
     * Handles text committed through an input method, for example composed characters, and stores
     * it unconverted, like the property-change handler.
     */
    private void fieldEditorPaneInputMethodTextChanged(InputMethodEvent evt) {
        if (selectedColumn != -1 && selectedRow != -1) {
            ParameterSpaceTable.setValueAt(fieldEditorPane.getText(), selectedRow, selectedColumn);
        }
    }

    /**
     * Converts the editor text to the selected column's declared class before storing it. With
     * this file's model, String and Double columns take the first two branches and Client Batch
     * takes the Boolean branch; the Integer and Long branches serve models that declare those
     * classes.
     */
    private void fieldEditorPaneKeyReleased(KeyEvent evt) {
        if (selectedColumn != -1 && selectedRow != -1) {
            if (ParameterSpaceTable.getColumnClass(selectedColumn) == String.class) {
                ParameterSpaceTable.setValueAt(fieldEditorPane.getText(), selectedRow, selectedColumn);
            } else if (ParameterSpaceTable.getColumnClass(selectedColumn) == Integer.class) {
                ParameterSpaceTable.setValueAt(Integer.parseInt(fieldEditorPane.getText()), selectedRow, selectedColumn);
            } else if (ParameterSpaceTable.getColumnClass(selectedColumn) == Double.class) {
                // Text that is not a number, including an empty pane, throws NumberFormatException
                // here, and the cell keeps its previous value.
                ParameterSpaceTable.setValueAt(Double.parseDouble(fieldEditorPane.getText()), selectedRow, selectedColumn);
            } else if (ParameterSpaceTable.getColumnClass(selectedColumn) == Boolean.class) {
                // parseBoolean returns true only for "true" in any letter case, so typing "yes"
                // stores false.
                ParameterSpaceTable.setValueAt(Boolean.parseBoolean(fieldEditorPane.getText()), selectedRow, selectedColumn);
            } else if (ParameterSpaceTable.getColumnClass(selectedColumn) == Long.class) {
                ParameterSpaceTable.setValueAt(Long.parseLong(fieldEditorPane.getText()), selectedRow, selectedColumn);
            }
        }
    }

    /**
     * Only a double click counts. The first toggle sets the height to 50 and keeps the preferred
     * width; the next restores the preferred size, 826 by 209. The size is set directly rather
     * than through the layout, so it lasts until the parent lays out again.
     */
    private void descriptionPanelMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            if (!collapse) {
                descriptionPanel.setSize(new Dimension((int) descriptionPanel.getPreferredSize().getWidth(), 50));
            } else {
                descriptionPanel.setSize(descriptionPanel.getPreferredSize());
            }
            collapse = !collapse;
        }
    }

    /**
     * The setters in this block replace only the field reference. The component or model already
     * on screen, and the listeners attached to it in initComponents, stay unchanged.
     */
    public JFileChooser getSubmissionFileChooser() {
        return SubmissionFileChooser;
    }

    public void setSubmissionFileChooser(JFileChooser SubmissionFileChooser) {
        this.SubmissionFileChooser = SubmissionFileChooser;
    }

    public DefaultListModel getParameterSpacePotentialModel() {
        return ParameterSpacePotentialModel;
    }

    /**
     * JList ParameterSpacePotentialList still shows the model it was given in initComponents after
     * this call.
     */
    public void setParameterSpacePotentialModel(DefaultListModel ParameterSpacePotentialModel) {
        this.ParameterSpacePotentialModel = ParameterSpacePotentialModel;
    }

    public JList getParameterSpacePotentialList() {
        return ParameterSpacePotentialList;
    }

    /**
     * The event methods read this field, so after a swap they query the new list, while mouse and
     * selection events still come from the list that initComponents wired up.
     */
    public void setParameterSpacePotentialList(JList ParameterSpacePotentialList) {
        this.ParameterSpacePotentialList = ParameterSpacePotentialList;
    }

    public JTable getParameterSpaceTable() {
        return ParameterSpaceTable;
    }

    /**
     * The click and key handlers, and the removal methods through getParameterSpaceTable, read
     * this field, so a new table takes their reads and writes while its own clicks trigger none of
     * them.
     */
    public void setParameterSpaceTable(JTable ParameterSpaceTable) {
        this.ParameterSpaceTable = ParameterSpaceTable;
    }

    public JTextField getGenerateFieldsTextField() {
        return GenerateFieldsTextField;
    }

    public void setGenerateFieldsTextField(JTextField GenerateFieldsTextField) {
        this.GenerateFieldsTextField = GenerateFieldsTextField;
    }

    public JFileChooser getClassFileChooser() {
        return ClassFileChooser;
    }

    public void setClassFileChooser(JFileChooser ClassFileChooser) {
        this.ClassFileChooser = ClassFileChooser;
    }

    public JList getRecentIPsList() {
        return recentIPsList;
    }

    public void setRecentIPsList(JList recentIPsList) {
        this.recentIPsList = recentIPsList;
    }

    public DefaultListModel getRecentIPsModel() {
        return recentIPsModel;
    }

    /**
     * The recent-address list keeps the model it was given in initComponents; only this field
     * changes.
     */
    public void setRecentIPsModel(DefaultListModel RecentIPsModel) {
        this.recentIPsModel = RecentIPsModel;
    }

    public JTextField getSubmitAdressTextField() {
        return SubmitAdressTextField;
    }

    public void setSubmitAdressTextField(JTextField SubmitAdressTextField) {
        this.SubmitAdressTextField = SubmitAdressTextField;
    }

    public JButton getOnlineStatusButton() {
        return onlineStatusButton;
    }

    public void setOnlineStatusButton(JButton onlineStatusButton) {
        this.onlineStatusButton = onlineStatusButton;
    }

    public JTextField getSubmitNameText() {
        return SubmitNameText;
    }

    public void setSubmitNameText(JTextField SubmitNameText) {
        this.SubmitNameText = SubmitNameText;
    }

    public JPanel getContentPanel() {
        return contentPanel;
    }

    public void setContentPanel(JPanel contentPanel) {
        this.contentPanel = contentPanel;
    }

    public JFileChooser getGenericFileChooser() {
        return GenericFileChooser;
    }

    public void setGenericFileChooser(JFileChooser GenericFileChooser) {
        this.GenericFileChooser = GenericFileChooser;
    }
    /**
     * All of these are created in initComponents and are null until it runs; the setters above can
     * later point them at other instances.
     */
    private JButton ChooseClassButton;
    private JFileChooser ClassFileChooser;
    private JButton GenerateFieldListButton;
    private JTextField GenerateFieldsTextField;
    private JFileChooser GenericFileChooser;
    private JList ParameterSpacePotentialList;
    private JTable ParameterSpaceTable;
    private JFileChooser SubmissionFileChooser;
    private JTextField SubmitAdressTextField;
    private JTextField SubmitNameText;
    private JButton SubmitParametersButton;
    private JToggleButton SubmitSaveAsPresetButton;
    private JPanel contentPanel;
    private JPanel dataSourcePanel;
    private JPanel descriptionPanel;
    private JLabel fieldEditorLabelColumn;
    private JLabel fieldEditorLabelRow;
    private JEditorPane fieldEditorPane;
    private JButton jButton1;
    private JButton jButton5;
    private JLabel jLabel1;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JMenuItem jMenuItem1;
    private JPanel jPanel1;
    private JPopupMenu jPopupMenu1;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane13;
    private JScrollPane jScrollPane15;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JButton onlineStatusButton;
    private JList recentIPsList;
}
