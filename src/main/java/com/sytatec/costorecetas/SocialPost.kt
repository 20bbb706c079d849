/*
 * Runs the screen where a user builds a recipe to publish: a title, a category, a photo, an
 * ingredient list and preparation steps. Ingredients and steps are stored one row at a time in the
 * local tables ingresocialtmp and preparasocialtmp. After each save the whole table is read again
 * into a list and a fresh RecyclerView adapter. On start, a row in encabezadosocialtmp is treated
 * as an unpublished draft: it refills the title and category and supplies Idtmp. The save menu
 * item checks that a photo, at least one ingredient, at least one step and a title are present,
 * then writes the shown picture to MediaStore, resolves its file path and starts a multipart
 * upload carrying the user, draft id, title and category.
 */
package com.sytatec.costorecetas

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.BufferedWriter
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.text.NumberFormat
import java.util.Locale
import java.util.UUID

import javax.net.ssl.HttpsURLConnection

import org.json.JSONObject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import app.listeners.DatabaseHelper
import app.listeners.SocialIngredient
import app.listeners.Preparation
import app.listeners.UploadCallback
import app.listeners.MultiClickListener
import app.listeners.SearchButtonListener
import net.gotev.uploadservice.MultipartUploadRequest

import databinding.ActivitySocialPostBinding

/**
 * Both adapter click callbacks are implemented with empty bodies, so tapping a listed ingredient
 * or step does nothing here.
 */
class SocialPost : AppCompatActivity(), SocialIngredientAdapter.OnIngredientClickListener,
    PreparationAdapter.OnPreparationClickListener {
    /**
     * Assigned first thing in onCreate; every view access below goes through it, so nothing may
     * touch it before inflation.
     */
    lateinit var binding: ActivitySocialPostBinding
    /**
     * Read from preferences key "versionDb" (default 5) and passed to each DatabaseHelper this
     * screen opens.
     */
    @JvmField var DatabaseVersion = 0
    /**
     * Written only by the category spinner listener and sent as the "categoria" upload parameter;
     * it stays empty until that listener runs.
     */
    @JvmField var Categoria = ""
    /**
     * Written by the unit spinner listener and stored in the "unidad" column of each saved
     * ingredient.
     */
    private var unidad = ""
    /**
     * Id of the draft row found in encabezadosocialtmp, or empty when there is none; it is
     * attached to every Preparation and sent as "id_receta".
     */
    @JvmField var Idtmp = ""
    /**
     * Prefix joined with the script name when the upload URL is built.
     */
    private val urlBase = "https://backend.example/costorecetas/app/"
    /**
     * Read from preferences with an empty default, so an upload without a stored user sends an
     * empty "id_usuario".
     */
    private var id_usuario = ""
    /**
     * Read from preferences key "logeado", defaulting to "No".
     */
    @JvmField var logeado = ""

    /**
     * String form of the Uri picked from the gallery; while it is empty the save action refuses to
     * publish.
     */
    private var imageUri = ""
    private val PROCESSFOTO = "procesoFotoSocial"
    private val registros = ArrayList<Any>()
    private val registros2 = ArrayList<Any>()
    private var seleccion = "ninguna"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySocialPostBinding.inflate(layoutInflater)
        setContentView(binding.root)


        // The banner ad request is independent of the recipe data and can load at any point in
        // setup.
        var adRequest = AdRequest.Builder().build()
        binding.adView12.loadAd(adRequest)

        // All three values come from the private "Preferencias" file, so they reflect whatever the
        // rest of the app last stored there.
        val datos = getSharedPreferences("Preferencias", Context.MODE_PRIVATE)
        DatabaseVersion = datos.getInt("versionDb", 5)
        id_usuario = datos.getString("id_usuario", "").toString()
        logeado = datos.getString("logeado", "No").toString()
        datos.getString("premium", "No")

        // Unit choices; whichever one the listener last reported is stored with each new
        // ingredient.
        val espinner: Spinner = binding.spinnerUnidadS
        val items: Array<String> = arrayOf(
            "Gramos",
            "Mililitros",
            "Pieza",
            "Centimetros",
            "Libras",
            "Onzas",
            "Cucharada",
            "Litro",
            "Cucharadita"
        )
        // Items use the simple spinner layout, and the open list uses the one-line dropdown
        // layout.
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, items)
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        espinner.adapter = adapter
        //implementando categorias
        val espinner2: Spinner = binding.spinnerCategoriaS
        // Category names; the draft restore further down looks categories up by exact text in an
        // identical copy of this list.
        val items2: Array<String> = arrayOf(
            "Aperitivos y Entremeses",
            "Arroces",
            "Aves",
            "Bebidas",
            "Bocadillo",
            "Café",
            "Carnes",
            "Cocina rápida",
            "Ensaladas",
            "Frutas",
            "Huevos",
            "Legumbres, Hortalizas y Verduras",
            "Pan, Bollería y Confitería",
            "Papillas y Purés básicos",
            "Pastas",
            "Patatas",
            "Pescados y Mariscos",
            "Platos principales",
            "Postres",
            "Recetas para bebés y niños",
            "Salsas, Bases y Condimentos",
            "Sopas",
            "Sushi",
            "Tortillas",
            "Wok"
        )
        // Attaching this adapter is what lets the category listener below report a name through
        // getItemAtPosition.
        val adapter2 = ArrayAdapter(this, android.R.layout.simple_spinner_item, items2)
        adapter2.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        espinner2.adapter = adapter2

        (espinner2 as AdapterView<*>?)!!.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {

                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long,
                ) {
                    // The label at the chosen position becomes the category, e.g. position 1 gives
                    // "Arroces".
                    val texto = parent.getItemAtPosition(position).toString()
                    Categoria = texto
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                    // sometimes you need nothing here
                }
            }
        (espinner as AdapterView<*>?)!!.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {

                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long,
                ) {
                    // Same lookup as the category listener, e.g. position 0 gives "Gramos"; later
                    // ingredient inserts read this value.
                    val texto = parent.getItemAtPosition(position).toString()
                    unidad = texto
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                    // sometimes you need nothing here
                }
            }

        // Botón añadir ingrediente
        binding.imgAddIngrediente.setOnClickListener {
            // Validates and inserts the typed ingredient, then refreshes the list.
            saveIngredientes()
        }
        binding.btnAddPreparacion.setOnClickListener(SearchButtonListener(this, 5))

        binding.imgRecetaS.setOnClickListener(MultiClickListener(this, 5))
        // Ingredients are listed before the draft check because SocialIngredient does not need the
        // draft id.
        loadIngredients()
        try {
            val baseHelper = DatabaseHelper(this, DatabaseVersion)
            val db = baseHelper.writableDatabase
            // Only the first row is used; its id, name and category restore the draft.
            val cursor = db.rawQuery("select id,nombre,categoria from encabezadosocialtmp", null)

            // A toast tells the user a draft exists, and the title field and category selection
            // are refilled from the row.
            if (cursor.moveToFirst()) {
                Toast.makeText(
                    this@SocialPost,
                    "Tienes un Borrador de receta que no haz publicado",
                    Toast.LENGTH_SHORT
                ).show()
                //llenando edit text
                Idtmp = cursor.getString(0)
                // Column order follows the select list: 0 id, 1 nombre, 2 categoria.
                val titulo = cursor.getString(1)
                val categoria = cursor.getString(2)
                binding.nombre.setText("$titulo")
                //implementando categorias
                val espinner2: Spinner = binding.spinnerCategoriaS
                val items2: Array<String> = arrayOf(
                    "Aperitivos y Entremeses",
                    "Arroces",
                    "Aves",
                    "Bebidas",
                    "Bocadillo",
                    "Café",
                    "Carnes",
                    "Cocina rápida",
                    "Ensaladas",
                    "Frutas",
                    "Huevos",
                    "Legumbres, Hortalizas y Verduras",
                    "Pan, Bollería y Confitería",
                    "Papillas y Purés básicos",
                    "Pastas",
                    "Patatas",
                    "Pescados y Mariscos",
                    "Platos principales",
                    "Postres",
                    "Recetas para bebés y niños",
                    "Salsas, Bases y Condimentos",
                    "Sopas",
                    "Sushi",
                    "Tortillas",
                    "Wok"
                )
                // This adapter is built only to turn the stored category text into a position. The
                // position matches the attached spinner because both lists hold the same names in
                // the same order.
                val adapter2 = ArrayAdapter(this, android.R.layout.simple_spinner_item, items2)
                val spinnerPosition: Int = adapter2.getPosition(categoria)
                espinner2.setSelection(spinnerPosition)
            } else {
                // An empty Idtmp marks that no draft exists; the steps listed next and the upload
                // both carry this value.
                Idtmp = ""
            }
            // The cursor and database are closed only on the success path; an exception skips to
            // the handlers.
            cursor.close()
            db.close()
        } catch (e: Error) {
            // Errors are logged and recorded in Crashlytics instead of being thrown, so the screen
            // still opens and the step list below is still loaded.
            FirebaseCrashlytics.getInstance().log("Error en listar recetas social " + e)
            FirebaseCrashlytics.getInstance().recordException(e)

        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().log("Error en listar_ingredientes " + e)
            FirebaseCrashlytics.getInstance().recordException(e)

        }
        // Runs after the draft lookup so each Preparation is built with the final Idtmp.
        loadPreparations()
    }

    ///Funciones galeria
    private fun openGallery() {
        // A GET_CONTENT chooser limited to image types; request code 111 is the one
        // onActivityResult checks.
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(Intent.createChooser(intent, "Selecciona una imagen"), 111)
    }


    /**
     * Only results for request 111 that returned RESULT_OK are handled; a cancelled pick leaves
     * both the picture and imageUri unchanged.
     */
    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 111 && resultCode == RESULT_OK) {
            val selectedImageUri = data?.data
            // Glide loads the picture asynchronously at up to 1200×1200 into imgRecetaS. The
            // publish action later reads its bitmap straight from that view, so what is uploaded
            // is the picture Glide placed there.
            Glide.with(this)
                .load(selectedImageUri)
                .dontAnimate()
                .override(1200, 1200)
                .centerCrop()
                .centerInside()
                .into(binding.imgRecetaS)
            // Recording the Uri is what satisfies the photo check in the publish action.
            imageUri = selectedImageUri.toString()
        }
    }

    //listar
    private val ingredientes: ArrayList<SocialIngredient> = ArrayList()
    /**
     * Rebuilt on every call to loadIngredients; this first instance only exists until then.
     */
    private var adaptador: SocialIngredientAdapter = SocialIngredientAdapter(ingredientes, this)

    override fun onIngredientClick(ingredient: SocialIngredient) {
    }

    // guardar ingrediente
    private fun saveIngredientes() {
        // A new helper and database are opened for each save.
        try {
            var dbHelper = DatabaseHelper(this, DatabaseVersion)
            var db = dbHelper.writableDatabase
            var ingrediente = binding.txtIngredienteS.text.toString()
            var cantidad = binding.txtCantidadS.text.toString()
            var valoracioningre = 1
            // Both fields are checked before either result is used, so an empty name and an empty
            // amount are flagged together in one tap.
            if (ingrediente.length == 0) {
                binding.txtIngredienteS.error = "Completa este campo"
                binding.txtIngredienteS.isFocusable = true
                valoracioningre = 0
            }
            if (cantidad.length == 0) {
                binding.txtCantidadS.error = "Completa este campo"
                binding.txtCantidadS.isFocusable = true
                valoracioningre = 0
            }
            if (valoracioningre == 1) {
                val valores = ContentValues()
                valores.put("ingrediente", ingrediente)
                valores.put("cantidad", cantidad)
                // The unit is not typed in; it comes from the spinner listener, so it is whatever
                // unit was last selected.
                valores.put("unidad", unidad)
                // SQLite insert returns the new row id, or -1 on failure; only a real row id
                // triggers the refresh and clears the fields.
                var resultado = db.insert("ingresocialtmp", null, valores)

                if (resultado != -1L) {
                    // Reloads the whole table so the new row shows up with its database id.
                    loadIngredients()
                    Toast.makeText(
                        this@SocialPost,
                        "Ingrediente Registrado",
                        Toast.LENGTH_SHORT
                    ).show()
                    //limpiar campos
                    binding.txtCantidadS.setText("")
                    binding.txtIngredienteS.setText("")
                } else {
                    Toast.makeText(
                        this@SocialPost,
                        "Error: Ingrediente no guardado",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                db.close()
            }
        } catch (e: Error) {
            // Only java.lang.Error is caught here; the failure text is shown to the user in a
            // toast.
            Toast.makeText(this@SocialPost, "Error $e", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Clears the in-memory list, reads every row of ingresocialtmp in id, ingredient, amount, unit
     * order and installs a new adapter. Calling it repeatedly cannot duplicate rows.
     */
    private fun loadIngredients() {
        try {
            ingredientes.clear()

            //consulta
            val lista: RecyclerView = findViewById(R.id.rvListaIngreS)
            // The layout manager is set again on each reload; the list is vertical and not
            // reversed.
            lista.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
            var dbHelper = DatabaseHelper(this, DatabaseVersion)
            var db = dbHelper.writableDatabase

            var consulta: String
            //Listar datos
            consulta = "select id,ingrediente,cantidad, unidad from ingresocialtmp"
            var cursor = db.rawQuery(consulta, null)
            // On an empty table moveToFirst is false, so the list stays cleared and an empty
            // adapter is installed.
            if (cursor.moveToFirst()) {
                do {
                    var id: String = cursor.getString(0)
                    var nombre: String = cursor.getString(1)
                    var cantidad: String = cursor.getString(2)
                    var unidad2: String = cursor.getString(3)
                    var formato_numero: NumberFormat = NumberFormat.getNumberInstance(Locale.US)
                    formato_numero.setMaximumFractionDigits(2)
                    formato_numero.setMinimumFractionDigits(2)
                    // Amounts are passed on as the stored strings, without formatting.
                    ingredientes.add(SocialIngredient(id, nombre, cantidad, unidad2))
                } while (cursor.moveToNext())
            }
            db.close()
            // A new adapter replaces the old one instead of notifying it, so the view always gets
            // the freshly read list.
            adaptador = SocialIngredientAdapter(ingredientes, this)
            lista.setAdapter(adaptador)
            //notificación al cambiar el valor del adapter
            adaptador.notifyDataSetChanged()

        } catch (e: Error) {
            FirebaseCrashlytics.getInstance().log("Error en listar_ingredientes " + e)
            FirebaseCrashlytics.getInstance().recordException(e)

        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().log("Error en listar_ingredientes " + e)
            FirebaseCrashlytics.getInstance().recordException(e)

        }
    }

    // Preparacion
    //listar
    private val preparacion: ArrayList<Preparation> = ArrayList()
    /**
     * Replaced by loadPreparations on each reload, like the ingredient adapter.
     */
    private var adaptadorpre: PreparationAdapter = PreparationAdapter(preparacion, this)

    override fun onPreparationClick(preparation: Preparation) {
    }


    /**
     * Same flow as saveIngredientes with one field: an empty step is flagged, otherwise it is
     * inserted into preparasocialtmp and the list is reloaded.
     */
    private fun savePreparacion() {
        try {
            var dbHelper = DatabaseHelper(this, DatabaseVersion)
            var db = dbHelper.writableDatabase
            var texto = binding.paso.text.toString()
            var vpre = 1

            if (texto.length == 0) {
                binding.paso.error = "Completa este campo"
                binding.paso.isFocusable = true
                vpre = 0
            }

            if (vpre == 1) {
                val valores = ContentValues()
                valores.put("paso", texto)
                var resultado = db.insert("preparasocialtmp", null, valores)
                // Only a real row id clears the field and reloads the step list.
                if (resultado != -1L) {
                    Toast.makeText(this, "Paso Registrado", Toast.LENGTH_SHORT).show()
                    //limpiar campos
                    binding.paso.setText("")
                    loadPreparations()
                } else {
                    Toast.makeText(this, "Error: Ingrediente no guardado", Toast.LENGTH_SHORT)
                        .show()
                }
                db.close()
            }
        } catch (e: Error) {
            Toast.makeText(this, "Error $e", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Reads every row of preparasocialtmp in id order of the select and rebuilds the step list
     * with a new adapter. It is public, unlike loadIngredients.
     */
    fun loadPreparations() {
        try {
            preparacion.clear()
            //consulta
            val lista: RecyclerView = findViewById(R.id.rvPreparacionS)
            lista.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
            var dbHelper = DatabaseHelper(this, DatabaseVersion)
            var db = dbHelper.writableDatabase
            var consulta: String
            //Listar datos
            consulta = "select id,paso from preparasocialtmp"
            var cursor = db.rawQuery(consulta, null)
            if (cursor.moveToFirst()) {
                do {
                    var id: String = cursor.getString(0)
                    var paso: String = cursor.getString(1)
                    // Each step is built with the current Idtmp, so the draft lookup in onCreate
                    // must finish before this runs.
                    preparacion.add(Preparation(id, paso, Idtmp))
                } while (cursor.moveToNext())
            }
            db.close()
            adaptadorpre = PreparationAdapter(preparacion, this)
            lista.setAdapter(adaptadorpre)
            //notificación al cambiar el valor del adapter
            adaptadorpre.notifyDataSetChanged()

        } catch (e: Error) {
            FirebaseCrashlytics.getInstance().log("Error en listar_ingredientes " + e)
            FirebaseCrashlytics.getInstance().recordException(e)

        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().log("Error en listar_ingredientes " + e)
            FirebaseCrashlytics.getInstance().recordException(e)

        }
    }

    // enviar
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflates the save menu; the !! below throws if that menu lacks the _Mguardar item.
        getMenuInflater().inflate(R.menu.menu_guardar, menu)
        val item = menu?.findItem(R.id._Mguardar)
        item!!.icon = ContextCompat.getDrawable(this, R.drawable.save_24)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Only _Mguardar is handled; every item, handled or not, still goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            R.id._Mguardar -> {
                item.icon = ContextCompat.getDrawable(this, R.drawable.save_24)
                // The photo, ingredient, step and title checks all run, and any one failure blocks
                // publishing; the user is not told which part is missing.
                var validado = true
                //imagen
                if (imageUri == "") {
                    validado = false
                }
                //validando
                var dbHelper = DatabaseHelper(this, DatabaseVersion)
                var db = dbHelper.writableDatabase
                var ingre = db.rawQuery("select id from ingresocialtmp", null)
                // The cursor count is the number of stored rows, so one ingredient and one step is
                // the minimum.
                if (ingre.count < 1) {
                    validado = false
                }
                var prepa = db.rawQuery("select id from preparasocialtmp", null)
                if (prepa.count < 1) {
                    validado = false
                }
                var titulo = binding.nombre.text.toString()
                if (titulo.length == 0) {
                    validado = false
                }
                db.close()
                if (validado) {
                    try {
                        // The cast requires the view to hold a plain bitmap drawable; any other
                        // drawable throws and ends in the Exception handler below.
                        val drawable = binding.imgRecetaS.drawable as BitmapDrawable
                        val bitmap = drawable.bitmap
                        // The 2400×1200 copy is only put back into the view. The unscaled bitmap
                        // is what goes to MediaStore and the upload.
                        val scaled: Bitmap = Bitmap.createScaledBitmap(bitmap, 2400, 1200, false)
                        binding.imgRecetaS.setImageBitmap(scaled)
                        val imagePath: String
                        // On API levels above 28 the path is read from the "_data" column of the
                        // inserted image; a null cursor falls back to the Uri path.
                        if (Build.VERSION.SDK_INT > 28) {
                            applicationContext
                            val tempUri: Uri = getImageUriNoExtension(bitmap)
                            // Read the file path from the content resolver, falling back to the Uri path
                            val cursor = contentResolver.query(tempUri, null, null, null, null)
                            val path: String?
                            if (cursor == null) {
                                path = tempUri.path
                            } else {
                                cursor.moveToFirst()
                                path = cursor.getString(cursor.getColumnIndex("_data"))
                                cursor.close()
                            }
                            // This path, not a Uri, is what the multipart request reads the file
                            // from before the upload call that follows.
                            imagePath = path.toString()
                        } else {
                            applicationContext
                            // On API 28 and below the inserted image's Uri is resolved to a file
                            // path through getRealPathFromURI.
                            val tempUri: Uri = getImageUri(bitmap)
                            // CALL THIS METHOD TO GET THE ACTUAL PATH
                            imagePath = getRealPathFromURI(tempUri).toString()
                        }
                        //registrar encabezado
                        upload(
                            urlBase + "guardar_foto_receta.php",
                            imagePath,
                            id_usuario,
                            binding.nombre.getText().toString(),
                            Categoria
                        )
                    } catch (e: java.lang.Error) {
                        Toast.makeText(this@SocialPost, "Error" + e, Toast.LENGTH_SHORT)
                            .show()
                    } catch (e: java.lang.Exception) {
                        // e.g. no picture shown yet: the pick could not be read or is still loading
                        Toast.makeText(this@SocialPost, "Error" + e, Toast.LENGTH_SHORT)
                            .show()
                    }
                } else {

                    // Shown when any check failed; nothing is written or uploaded in that case.
                    Toast.makeText(
                        this@SocialPost,
                        "Receta incompleta, revisa por favor antes de publicar",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
        // The superclass result is returned for every item, including the handled save item.
        return super.onOptionsItemSelected(item)
    }


    ///Funciones para subir y comprimir imagen
    private suspend fun fetchStringAsync(url: String): String =
        withContext(Dispatchers.IO) {
            // Returns its argument unchanged; the IO dispatcher only changes which thread produces
            // it.
            url
        }

    private suspend fun fetchSecondStringAsync(url: String): String =
        withContext(Dispatchers.IO) {
            // Same as fetchStringAsync: the URL comes back as given.
            url
        }

    /**
     * Writes the JSON text as UTF-8 to the connection body and logs it under the Respaldos_Bd
     * class name as tag.
     */
    @Throws(IOException::class)
    private fun writeJsonBody(con: HttpsURLConnection, json: JSONObject) {
        val os = con.outputStream
        val writer = BufferedWriter(OutputStreamWriter(os, "UTF-8"))
        writer.write(json.toString())
        Log.i(Respaldos_Bd::class.java.toString(), json.toString())
        // Flushing before closing the writer pushes buffered characters into the stream before it
        // is closed.
        writer.flush()
        writer.close()
        os.close()
    }

    /**
     * Returns whether the active network reports connected. As a side effect it labels
     * txtinforespaldoS with the network type on the parsed color, or "No Connectado" on red.
     */
    fun checkConnectivity(): Boolean {
        var isConnected = false
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network means no connection, which leaves isConnected false.
        val activeNetwork: NetworkInfo? = cm.getActiveNetworkInfo()
        if (activeNetwork != null) {
            // connected to the internet
            isConnected = activeNetwork.isConnected
        }
        if (activeNetwork != null && isConnected) {
            binding.txtinforespaldoS.setText("Conectado a: " + activeNetwork.typeName)
            binding.txtinforespaldoS.setBackgroundColor(Color.parseColor("#7CCC26"))
        } else {
            binding.txtinforespaldoS.setText("No Connectado")
            binding.txtinforespaldoS.setBackgroundColor(Color.RED)
        }
        return isConnected
    }

    /**
     * Stores the bitmap in MediaStore under a random UUID title ending in ".png" with description
     * "drawing", and parses the returned string into a Uri. The JPEG bytes written to the buffer
     * are not read afterwards.
     */
    fun getImageUri(inImage: Bitmap): Uri {
        val bytes = ByteArrayOutputStream()
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        val path: String = MediaStore.Images.Media.insertImage(
            contentResolver,
            inImage,
            UUID.randomUUID().toString() + ".png",
            "drawing"
        )
        return Uri.parse(path)
    }

    /**
     * Same as getImageUri except the title is the bare UUID with no extension.
     */
    fun getImageUriNoExtension(inImage: Bitmap): Uri {
        val bytes = ByteArrayOutputStream()
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        val path: String =
            MediaStore.Images.Media.insertImage(contentResolver, inImage, UUID.randomUUID().toString(), "drawing")
        return Uri.parse(path)
    }

    /**
     * Lint's Range check is suppressed because getColumnIndex can return -1 and its result is
     * passed straight to getString.
     */
    @SuppressLint("Range")
    fun getRealPathFromURI(uri: Uri): String? {
        // The first column of the first row is taken as a document id, and the text after its last
        // ':' is the image id; e.g. "image:42" gives "42". Without a ':' lastIndexOf is -1, so the
        // whole string is used.
        var cursor: Cursor? = applicationContext.contentResolver.query(uri, null, null, null, null)
        cursor!!.moveToFirst()
        val document_id: String = cursor.getString(0)
        val id: String = document_id.substring(document_id.lastIndexOf(":") + 1)
        cursor.close()
        // A second query looks the id up in the external images table and returns its DATA column
        // as a file path; the !! throws if either query returns a null cursor.
        cursor = applicationContext.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            null, MediaStore.Images.Media._ID + " = ? ", arrayOf(id), null
        )
        cursor!!.moveToFirst()
        val path: String? = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
        cursor.close()
        return path
    }

    /**
     * Builds and starts a background multipart upload of the file at link. Any exception while
     * building or starting it shows a toast, and nothing is retried here.
     */
    private fun upload(urlBody: String, link: String, idUsuario: String, nombre: String, categoria: String) {
        //Creating the request
        try {
            val serverUrl = urlBody
            val idUsuario = idUsuario
            // A random UUID serves as this upload's id, so each tap starts a separate request.
            val idRandom = UUID.randomUUID().toString()
            val uploadRequest: MultipartUploadRequest = MultipartUploadRequest(this, idRandom, serverUrl)
            // The file goes in the "image" part. The draft id, title and category ride along as
            // text parameters, with "" + turning each into a plain string.
            uploadRequest.addFileToUpload(link, "image")
                .addParameter("name", "fotoproducto")
                .addParameter("id_usuario", "" + idUsuario)
                .addParameter("id_receta", "" + Idtmp)
                .addParameter("nombre", "" + nombre)
                .addParameter("categoria", "" + categoria)


                .setUtf8Charset()
            // Allows up to two retries of a failed upload.
            uploadRequest.setMaxRetries(2)
            // Uses fixed-length streaming, so the request body is sent with a known length instead
            // of chunked.
            uploadRequest.setUsesFixedLengthStreamingMode(true)
            // UploadCallback receives the progress and result events for this request.
            uploadRequest.setDelegate(
                UploadCallback(this)
            )
            uploadRequest.startUpload()
        } catch (exc: Exception) {
            Toast.makeText(this, "Error While uploading...", Toast.LENGTH_SHORT).show()
        }
    }
}
