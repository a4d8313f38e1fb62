-- Esquema de la base de datos ATENEO que lee y escribe el configurador del servidor.
CREATE TABLE confiSer (parametro nvarchar(50) NOT NULL, valor nvarchar(255) NULL);

-- candidatos es del servidor: el configurador solo exige que tenga al menos 20 columnas.
CREATE TABLE candidatos (Campo01 int NULL, Campo02 int NULL, Campo03 int NULL, Campo04 int NULL, Campo05 int NULL,
  Campo06 int NULL, Campo07 int NULL, Campo08 int NULL, Campo09 int NULL, Campo10 int NULL,
  Campo11 int NULL, Campo12 int NULL, Campo13 int NULL, Campo14 int NULL, Campo15 int NULL,
  Campo16 int NULL, Campo17 int NULL, Campo18 int NULL, Campo19 int NULL, Campo20 int NULL);

CREATE TABLE CategoriasEsta (Id int IDENTITY(1,1) PRIMARY KEY, CodigoEstadistico nvarchar(4) NOT NULL,
  CategoriaEsta nvarchar(50) NOT NULL);
INSERT INTO CategoriasEsta (CodigoEstadistico,CategoriaEsta) VALUES (0,'SIN ASIGNAR');
INSERT INTO CategoriasEsta (CodigoEstadistico,CategoriaEsta) VALUES (1,'GENERAL');
INSERT INTO CategoriasEsta (CodigoEstadistico,CategoriaEsta) VALUES (2,'OTROS');

CREATE TABLE SalasEspera (IdSalaEspera int IDENTITY(1,1) PRIMARY KEY, TextoSalaEspera nvarchar(50) NOT NULL,
  TiempoEspera int NOT NULL);

CREATE TABLE SalasAtencion (IdSalaAtencion int IDENTITY(1,1) PRIMARY KEY, TextoSalaAtencion nvarchar(50) NOT NULL);

CREATE TABLE Colas (Cola nvarchar(2) NOT NULL PRIMARY KEY, Descripcion nvarchar(50) NOT NULL,
  CodigoEstadistico nvarchar(4) NOT NULL, IdSalaEspera int NOT NULL, Activa bit NOT NULL, Bonificacion int NOT NULL,
  CitaPrevia bit NOT NULL, Cerrada bit NOT NULL, Numero int NOT NULL, NifObligatorio bit NOT NULL,
  ColaEspecial bit NOT NULL, HuecosOpe bit NOT NULL, UmbralSuplencia int NOT NULL DEFAULT 0,
  TiempoMedio int NOT NULL DEFAULT 0);

CREATE TABLE Puestos (Puesto int NOT NULL PRIMARY KEY, Capacidades nvarchar(255) NOT NULL, Exclusivo bit NOT NULL,
  IdSalaAtencion int NOT NULL);

CREATE TABLE Operadores (Id int IDENTITY(1,1) PRIMARY KEY, codigo nvarchar(9) NOT NULL, Nombre nvarchar(35) NOT NULL,
  Capacidad nvarchar(255) NULL, Activo bit NOT NULL, Centro nvarchar(5) NULL);

CREATE TABLE Servicios (Codigo int NOT NULL PRIMARY KEY, Descripcion nvarchar(70) NULL, CodigoEstadistico nvarchar(2) NULL,
  Activo bit NULL, ColasAsociadas nvarchar(50) NULL, Huecos bit NULL);
